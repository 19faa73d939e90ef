/*
 * Reads and lowers the token's user's BigDecimal commission under the store lock; a withdrawal
 * also stores the trimmed Alipay name and account, which loadUserData then returns.
 */
package backend;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement backend, commission area (/ljh/api/commission/...): the token's user's commission
 * balance and bound Alipay account, and withdrawals from that balance to the account.
 */
public class CommissionApi {

    public static void register(BackendServer server) {
        server.post("/ljh/api/commission/loadUserData", CommissionApi::loadUserData);
        server.post("/ljh/api/commission/withdraw", CommissionApi::withdraw);
    }

    /** WithdrawBean: the balance and the Alipay name/account bound by the last withdrawal. */
    static Object loadUserData(BackendServer.Call call) throws BackendServer.Reply {
        Store.User user = call.user();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", user.commission.toPlainString());
        data.put("alipayName", user.alipayName);
        data.put("alipayAccount", user.alipayAccount);
        return data;
    }

    /** Takes 0 < amount ≤ balance off the balance and binds the account to the user; data "true". */
    static Object withdraw(BackendServer.Call call) throws BackendServer.Reply {
        Store.User user = call.user();
        String name = call.param("alipayName");
        String account = call.param("alipayAccount");
        if (name == null || name.trim().isEmpty() || account == null || account.trim().isEmpty()) {
            throw new BackendServer.Reply("1", "请先绑定支付宝账号");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount"));
        } catch (RuntimeException e) {
            throw new BackendServer.Reply("1", "提现金额无效");
        }
        if (amount.signum() <= 0) throw new BackendServer.Reply("1", "提现金额无效");
        if (amount.compareTo(user.commission) > 0) throw new BackendServer.Reply("1", "可提现佣金不足");
        user.commission = user.commission.subtract(amount);
        user.alipayName = name.trim();
        user.alipayAccount = account.trim();
        return "true";
    }
}
