/*
 * Holds five category lists (sex, eyeGlass, race, smile, other), each of the nested ParamObject
 * type with code, id, name and an int type. It mirrors FacePersomParam's categories but has no
 * alarm list and uses its own element type instead of AMAlarmTypeInfo.
 */
package com.mobile.widget.personinquirykit.bean;

import java.util.List;

public class PIFacePersomParam {

    /**
     * Each list stays null until set, and setters keep the passed reference, so changes to the
     * caller's list show through the getter.
     */
    private List<ParamObject> sex;
    private List<ParamObject> eyeGlass;
    private List<ParamObject> race;
    private List<ParamObject> smile;
    private List<ParamObject> other;

    public List<ParamObject> getSex() {
        return sex;
    }

    public void setSex(List<ParamObject> sex) {
        this.sex = sex;
    }

    public List<ParamObject> getEyeGlass() {
        return eyeGlass;
    }

    public void setEyeGlass(List<ParamObject> eyeGlass) {
        this.eyeGlass = eyeGlass;
    }

    public List<ParamObject> getRace() {
        return race;
    }

    public void setRace(List<ParamObject> race) {
        this.race = race;
    }

    public List<ParamObject> getSmile() {
        return smile;
    }

    public void setSmile(List<ParamObject> smile) {
        this.smile = smile;
    }

    public List<ParamObject> getOther() {
        return other;
    }

    public void setOther(List<ParamObject> other) {
        this.other = other;
    }

    public static class ParamObject {

        private String code;
        private String id;
        private String name;
        /**
         * type starts at 0 until setType runs, so an unset type reads the same as an explicit 0.
         */
        private int type;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
