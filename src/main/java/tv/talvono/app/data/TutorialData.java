/*
 * Gson shape of the tutorials response: a "data" list whose entries are read here only for their
 * title.
 */
package tv.talvono.app.data;

import java.util.List;

public class TutorialData {

    private List<Tutorial> data;

    public List<Tutorial> getData() {
        return data;
    }

    public static class Tutorial {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
