// Stand-in for the app's backend server (written for tests and the local start; not the real server):
// the in-memory records it keeps and the JSON shapes it builds from them.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {
    private Model() {
    }

    // OrderStatusEnum; LOCKED is the server's own state of a locked pile whose charging has not started.
    static final int CANCEL_SUBSCRIBE = 0, SUBSCRIBE = 1, CANCEL = 2, CHARGING = 3, TO_PAY = 4, FINISH_PAY = 5,
            RECEIVING_PAY = 6, LOCKED = -1;
    // SubscribeStatusEnum
    static final int DOING = 0, SUCCESS = 1, CANCELLED = 2;
    // RechargeStatusEnum
    static final int RECHARGE_CANCEL = 0, RECHARGE_CREATE = 1, RECHARGE_SUCCESS = 3;
    // ServiceTypeEnum
    static final int PER_ORDER = 1;
    // PaywayEnum: 0-2 ZhiFuBao, 3-5 WeiXin, 6 Balance, 99 Unknow (not paid)
    static final int BALANCE = 6, NO_CHANNEL = 99;
    // PilePatternEnum
    static final int SLOW = 0, QUICK = 1;

    /** Builds a JSON object from key/value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static final class User {
        String mobile;
        String cid;
        double money;
        final List<Coupon> coupons = new ArrayList<>();
        final Set<String> stores = new LinkedHashSet<>(); // in the order they were saved
    }

    static final class Coupon {
        int coupon_id;
        String coupon_name;
        double money;
        double need_money;
        long start_time;
        long end_time;
        transient boolean used;

        boolean usable(long now, double due) {
            return !used && start_time <= now && now <= end_time && need_money <= due;
        }
    }

    static final class Price {
        int pile_pattern;
        double price;
        double service_price;
        int service_price_type;
        double booking_price;
    }

    static final class Pile {
        String barcode;
        String pile_name;
        int pile_pattern;
        int pile_interface;
        int bookable;
        transient Site site;
        transient boolean busy; // in use outside the app (test hook)
        transient boolean connected = true; // charging gun plugged in

        int id() {
            return Integer.parseInt(barcode);
        }
    }

    static final class Site {
        String site_id;
        String site_name;
        String address;
        double gd_latitude;
        double gd_longitude;
        String operator_tel;
        String wuye_tel;
        int is_booking;
        String site_properties;
        List<Price> prices;
        List<Pile> piles;

        Price price(int pattern) {
            for (Price p : prices) {
                if (p.pile_pattern == pattern) {
                    return p;
                }
            }
            return prices.get(0);
        }
    }

    static final class Booking {
        String no;
        User user;
        Site site;
        Pile pile;
        int pattern;
        int keep; // seconds
        double hourly;
        double money;
        long created;
        long paidAt;
        long ended;
        int state = DOING;
        int payChannel = NO_CHANNEL;
        int pendingChannel = -1;

        boolean paid() {
            return money <= 0 || paidAt > 0;
        }

        /** The pay window while unpaid, else the end of the hold. */
        long deadline() {
            return paid() ? Math.max(created, paidAt) + keep * 1000L : created + BackendServer.PAY_WINDOW_MS;
        }
    }

    static final class Order {
        String no;
        User user;
        Site site;
        Pile pile;
        Booking booking; // the booking this charge used, whose fee joins the bill
        int state = LOCKED;
        long locked;
        long start;
        long end;
        int opType;
        double limit;
        double qty;
        double chargeMoney;
        double serviceMoney;
        double paidMoney;
        double couponMoney;
        double balanceAfter;
        int payChannel = NO_CHANNEL;
        int pendingChannel = -1;
        Coupon pendingCoupon;
        boolean notRemind;
        boolean lowPushed;

        double bookingDue() {
            return booking != null && !booking.paid() ? booking.money : 0;
        }

        double due() {
            return round2(chargeMoney + serviceMoney + bookingDue());
        }
    }

    static final class Remind {
        User user;
        Site site;
        int pattern;
    }

    static final class Recharge {
        transient User user;
        String order_no;
        double money;
        int state_id = RECHARGE_CREATE;
        long lastup_dtme;
        int pay_type_id;
    }
}
