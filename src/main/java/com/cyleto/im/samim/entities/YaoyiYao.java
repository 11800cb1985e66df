/*
 * Read-only reply of PGApi.yaoyiyao: the matched user, in the nested UserBean, plus a distance
 * string. user stays null if the reply carries no user object, so check it before calling
 * getUser().getId().
 */
package com.cyleto.im.samim.entities;

/**
 * 摇一摇摇到的人与距离
 */
public class YaoyiYao {

    private UserBean user;
    private String distance;

    public UserBean getUser() {
        return user;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Static, so a parser can create it without an outer YaoyiYao instance. It carries id, name,
     * head image address and sex as strings.
     */
    public static class UserBean {
        private String id;
        private String name;
        private String headUrl;
        private String sex;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getSex() {
            return sex;
        }
    }
}
