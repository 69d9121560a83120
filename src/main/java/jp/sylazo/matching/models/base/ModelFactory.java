/*
 * Builds fixed, hard-coded lists of model objects for filters, categories, addresses, people, PR
 * entries and timeline images. Each public method creates a new list on every call and fills it
 * through a private helper that makes a new object and sets one name or image field. Callers can
 * therefore change a result without affecting later calls. The class keeps no state, so its
 * methods can be called in any order.
 */
package jp.sylazo.matching.models.base;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.core.R;
import jp.sylazo.matching.models.EventRelated;
import jp.sylazo.matching.models.PeopleIntended;
import jp.sylazo.matching.services.data.TimelineImageData;

public final class ModelFactory {
    /**
     * Produces 50 filters named "1" through "50": the loop runs while i < 51, and i + "" turns
     * each number into its string name.
     */
    public static List<Filter> getLimitUserApplys() {
        final List<Filter> limits = new ArrayList<>();
        for (int i = 1; i < 51; i++) {
            limits.add(getLimitUserApply(i + ""));
        }
        return limits;
    }

    /**
     * Each private helper follows the same pattern of a new object, one setter and a return, so
     * equal names still give separate instances.
     */
    private static Filter getLimitUserApply(String limit) {
        final Filter limitUserApply = new Filter();
        limitUserApply.setName(limit);
        return limitUserApply;
    }

    /**
     * Returns 15 separate entries that are all labelled "Category"; only the username is set, so
     * every other field keeps its default value.
     */
    public static List<PeopleIntended> getPeopleIntended() {
        final List<PeopleIntended> answers = new ArrayList<>();
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        answers.add(getPeopleIntended("Category"));
        return answers;
    }

    private static PeopleIntended getPeopleIntended(String name) {
        final PeopleIntended answer = new PeopleIntended();
        answer.setUsername(name);
        return answer;
    }

    /**
     * Returns 9 separate entries, each named "PR point".
     */
    public static List<EventRelated> getPrPoint() {
        final List<EventRelated> prPoints = new ArrayList<>();
        prPoints.add(getPrPoint("PR point"));
        prPoints.add(getPrPoint("PR point"));
        prPoints.add(getPrPoint("PR point"));
        prPoints.add(getPrPoint("PR point"));
        prPoints.add(getPrPoint("PR point"));
        prPoints.add(getPrPoint("PR point"));
        prPoints.add(getPrPoint("PR point"));
        prPoints.add(getPrPoint("PR point"));
        prPoints.add(getPrPoint("PR point"));
        return prPoints;
    }

    private static EventRelated getPrPoint(String name) {
        final EventRelated prPoint = new EventRelated();
        prPoint.setName(name);
        return prPoint;
    }

    /**
     * Four category filters in a fixed order, so a list index maps to one name; for example, index
     * 2 is "Bong Chuyen".
     */
    public static List<Filter> getCatergoryGroup() {
        final List<Filter> categories = new ArrayList<>();
        categories.add(getCategoryGroup("Bong Da"));
        categories.add(getCategoryGroup("Boi Loi"));
        categories.add(getCategoryGroup("Bong Chuyen"));
        categories.add(getCategoryGroup("Cau Long"));
        return categories;
    }

    private static Filter getCategoryGroup(String typeGroup) {
        final Filter category = new Filter();
        category.setName(typeGroup);
        return category;
    }

    /**
     * Four address filters, with indexes 0 to 3 holding "1 Sample Road" through "4 Sample Road".
     */
    public static List<Filter> getAddressGroup() {
        final List<Filter> addresses = new ArrayList<>();
        addresses.add(getAddressGroup("1 Sample Road"));
        addresses.add(getAddressGroup("2 Sample Road"));
        addresses.add(getAddressGroup("3 Sample Road"));
        addresses.add(getAddressGroup("4 Sample Road"));
        return addresses;
    }

    private static Filter getAddressGroup(String addressGroup) {
        final Filter address = new Filter();
        address.setName(addressGroup);
        return address;
    }

    /**
     * Unlike getLimitUserApplys, this loop stops at i < 30, giving 29 filters named "1" to "29".
     */
    public static List<Filter> getNumberUserApply() {
        final List<Filter> numberUserApply = new ArrayList<>();
        for (int i = 1; i < 30; i++) {
            numberUserApply.add(getNumberUserApply(i + ""));
        }
        return numberUserApply;
    }

    private static Filter getNumberUserApply(String numberUser) {
        final Filter numberUserApply = new Filter();
        numberUserApply.setName(numberUser);
        return numberUserApply;
    }

    /**
     * Four timeline entries that all use the same drawable resource id; each entry is still a
     * separate object.
     */
    public static List<TimelineImageData> getImage() {
        final List<TimelineImageData> timelineImages = new ArrayList<>();
        timelineImages.add(getImageTimeline(R.drawable.ic_avatar_empty));
        timelineImages.add(getImageTimeline(R.drawable.ic_avatar_empty));
        timelineImages.add(getImageTimeline(R.drawable.ic_avatar_empty));
        timelineImages.add(getImageTimeline(R.drawable.ic_avatar_empty));
        return timelineImages;
    }

    /**
     * Only the int resource id is stored, so no image is loaded or decoded here.
     */
    private static TimelineImageData getImageTimeline(int imageRes) {
        final TimelineImageData timelineImage = new TimelineImageData();
        timelineImage.setImage(imageRes);
        return timelineImage;
    }
}
