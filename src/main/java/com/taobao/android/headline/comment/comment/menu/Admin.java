package com.taobao.android.headline.comment.comment.menu;

/**
 * 后台允许操作的顺序，从左到右，按位表示
 * 举报
 * 删除
 * 拉黑
 * 拉黑且生成样例
 */
public class Admin {
    private String admin;

    /**
     * The binary string is padded with zeros to the four flags, so 5 gives "0101": report no,
     * delete yes, pull black no, sample yes.
     */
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
     * Positions outside the string return false, so a short string denies the later permissions.
     */
    private boolean compare(String s, int position, char compared) {
        boolean ret = false;
        if(s != null && s.length() !=0 ){
            char[] array = s.toCharArray();
            if(position >=0 && position < array.length){
                char ch = array[position];
                if(ch == compared){
                    ret = true;
                }
            }
        }

        return ret;
    }

    public static void main(String[] args) {

    }


}
