package tv.talvono.app.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.talvono.app.models.AppModel;
import tv.talvono.app.models.TutorialModel;

/**
 * The apps screen's rows: a title and an image each, shown as the tutorials are.
 */
public class AppDataProvider extends TutorialDataProvider {

    public AppDataProvider(Context context, List<AppModel> itemList) {
        super(context, new ArrayList<TutorialModel>(itemList));
    }
}
