package com.taobao.android.social.comment.menu;

/**
 * 权限标志, 按 admin 值的二进制字符串逐位判断
 * 
 */
public class Admin {

    /**
     * Binary digits, most significant first, padded with zeros to the four flags. For example, 6
     * gives "0110", so canDelete and canPullBlack hold and canReport does not. 0 gives "0000", so
     * every right is denied.
     */
    private String admin;

    public Admin(int admin) {
        this.admin = String.format("%4s", Integer.toBinaryString(admin)).replace(' ', '0');
    }

    public boolean canReport() {
        return compare(admin, 0, '1');
    }

    public boolean canDelete() {
        return compare(admin, 1, '1');
    }

    public boolean canPullBlack() {
        return compare(admin, 2, '1');
    }

    public boolean canPullBlackAddSimple() {
        return compare(admin, 3, '1');
    }

    /**
     * An empty target or a position past the last digit yields false, so short values deny the
     * later rights.
     */
    private boolean compare(String target, int position, char value) {
        if (target == null || target.length() == 0) {
            return false;
        }
        char[] chars = target.toCharArray();
        if (position < 0 || position >= chars.length) {
            return false;
        }
        char c = chars[position];
        return c == value;
    }

    public static void main(String[] args) {

    }
}
