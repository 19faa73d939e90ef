/*
 * Lets code that asks JCA for an "AndroidKeyStore" KeyGenerator and KeyStore run on the JVM.
 * install registers the provider. The Generator accepts only a KeyGenParameterSpec and keeps its
 * alias; generateKey makes a random AES key and puts it in the static keys map under that alias.
 * The Store reads, lists and deletes from the same map. Calls go in this order: init with the
 * spec, generate, then load and getKey. remove unregisters the provider and empties the map, so
 * keys do not carry over to later tests.
 */
package testsupport;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test support: a JCA provider named "AndroidKeyStore", which Robolectric does not have (on a phone
 * it is backed by the keystore service). Its AES KeyGenerator takes the KeyGenParameterSpec that
 * the fingerprint steps build and keeps the new key under the spec's alias; its KeyStore hands the
 * key back. {@link #install()} in a test that reaches the fingerprint key, {@link #remove()} after.
 */
public class TestKeyStore extends Provider {
    /**
     * JCA creates a new SPI object for each getInstance, so the map is static; that lets the Store
     * read a key that a Generator made.
     */
    static final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

    TestKeyStore() {
        super("AndroidKeyStore", "1.0", "test stand-in for the Android keystore");
        // Only class names are registered, and JCA creates the nested classes by reflection, so
        // they must stay public with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // If a provider of this name is already installed, addProvider keeps the first one and
        // returns -1.
        Security.addProvider(new TestKeyStore());
    }

    public static void remove() {
        Security.removeProvider("AndroidKeyStore");
        keys.clear();
    }

    public static class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // Other parameter types are refused, and the two init overloads without parameters
            // throw, so alias is only ever set from a spec.
            if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("KeyGenParameterSpec needed");
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("KeyGenParameterSpec needed");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("KeyGenParameterSpec needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Sixteen random bytes make an AES-128 key; the spec's key size and purposes are not
            // read. A second key under the same alias replaces the first. Generating before init
            // leaves alias null, and ConcurrentHashMap rejects a null key with a
            // NullPointerException.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            keys.put(alias, key);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias gives null.
            return keys.get(alias);
        }

        /**
         * Loading reads nothing, because keys live only in the map; a load(null) call is all
         * callers need before getKey.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        /**
         * No certificates are held here, because every entry is a secret key made by the
         * Generator.
         */
        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        /**
         * Keys enter only through the Generator; importing keys or certificates is refused.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * There is nothing to write out, so storing is refused.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
