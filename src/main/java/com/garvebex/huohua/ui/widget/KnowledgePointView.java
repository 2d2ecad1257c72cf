/*
 * Three-level picker of school level, subject and knowledge point, each shown as a row of wrapping
 * checkable chips in its own flex container. setCoursewareKnowledge builds the school-level chips,
 * and each selection cascades downwards: choosing a level rebuilds the subject chips, which in
 * turn rebuilds the knowledge chips. Each rebuild auto-selects a chip, so one item per level stays
 * checked. The selected fields hold both the chosen data and its checked chip, are shared by the
 * build and click methods, and are what the getters return.
 */
package com.garvebex.huohua.ui.widget;

import com.garvebex.huohua.R;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.garvebex.huohua.entities.CoursewareKnowledge;

import java.util.List;

public class KnowledgePointView extends LinearLayout {
    /**
     * The currently checked chip of each level, kept so the next click can uncheck it.
     */
    private CheckedTextView selectedSchoolLevelView;
    private CheckedTextView selectedSubjectView;
    private CheckedTextView selectedKnowledgeView;
    /**
     * Passed as-is to setTextSize, which treats the number as scaled pixels.
     */
    private int itemTextSize;
    private int itemPaddingHorizontal;
    private int itemPaddingVertical;

    private FlexboxLayout schoolLevelContainer, subjectContainer, knowledgeContainer;
    /**
     * Selected data per level; the parent level resets these to null before its children are
     * rebuilt, so the populate methods select the first entry.
     */
    private CoursewareKnowledge selectedCoursewareKnowledge;
    private CoursewareKnowledge.Subject selectedSubject;
    private CoursewareKnowledge.Knowledge selectedKnowledge;

    /**
     * Each chip gets a fresh drawable because a drawable's state is per instance, and sharing one
     * would let one chip's pressed or checked look show on the others. States are matched in the
     * order they are added, so the wildcard entry must come last or it would hide the selected
     * look.
     */
    private Drawable createItemBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable bgNormal = new GradientDrawable();
        bgNormal.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                17,
                getResources().getDisplayMetrics()));
        bgNormal.setColor(Color.parseColor("#FF474747"));

        GradientDrawable bgSelected = new GradientDrawable();
        bgSelected.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                17,
                getResources().getDisplayMetrics()));
        bgSelected.setColor(Color.parseColor("#FF0199FF"));

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, bgSelected);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, bgSelected);
        stateListDrawable.addState(StateSet.WILD_CARD, bgNormal);

        return stateListDrawable;
    }

    /**
     * Unchecks the previous chip, checks the clicked one, then rebuilds the knowledge chips for
     * the new subject with the first one selected. Clicking the chip that is already checked
     * toggles it off and straight back on, so it stays checked.
     */
    private void onSubjectClicked(CoursewareKnowledge.Subject subject, View view) {
        if (selectedSubjectView != null) {
            // toggle a checkbox to unchecked
            selectedSubjectView.toggle();
        }

        // toggle a checkbox to checked
        ((CheckedTextView) view).toggle();
        selectedSubjectView = (CheckedTextView) view;

        selectedSubject = subject;
        // Cleared, and then passed as the wanted knowledge, so the rebuild selects the first
        // knowledge instead of trying to match the old one by id.
        selectedKnowledge = null;
        populateKnowledges(selectedSubject.getKnowledges(), selectedKnowledge);
    }

    /**
     * Leaf level: only the checked mark and the selected knowledge move; nothing below it is
     * rebuilt.
     */
    private void onKnowledgeClicked(CoursewareKnowledge.Knowledge knowledge, View view) {
        if (selectedKnowledgeView != null) {
            // toggle a checkbox to unchecked
            selectedKnowledgeView.toggle();
        }

        // toggle a checkbox to checked
        ((CheckedTextView) view).toggle();
        selectedKnowledgeView = (CheckedTextView) view;

        selectedKnowledge = knowledge;
    }

    private void onSchoolLevelClicked(CoursewareKnowledge knowledge, View view) {
        if (selectedSchoolLevelView != null) {
            // toggle a checkbox to unchecked
            selectedSchoolLevelView.toggle();
        }

        // toggle a checkbox to checked
        ((CheckedTextView) view).toggle();
        selectedSchoolLevelView = (CheckedTextView) view;

        // Clearing subject and knowledge before rebuilding makes the cascade select the first
        // subject and its first knowledge.
        selectedCoursewareKnowledge = knowledge;
        selectedSubject = null;
        selectedKnowledge = null;
        populateSubjects(selectedCoursewareKnowledge.getSubjects(), selectedSubject);
    }

    private void populateSubjects(@Nullable List<CoursewareKnowledge.Subject> subjects, @Nullable CoursewareKnowledge.Subject subject) {
        // Knowledge chips are cleared too because they belong to the previous subject; with an
        // empty list both rows stay empty and the selected fields keep whatever the caller left.
        subjectContainer.removeAllViews();
        knowledgeContainer.removeAllViews();

        if (subjects == null || subjects.size() == 0)
            return;

        for (int i = 0; i < subjects.size(); i++) {
            CoursewareKnowledge.Subject s = subjects.get(i);
            CheckedTextView textView = new CheckedTextView(getContext());
            textView.setText(s.getName());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(itemTextSize);
            textView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setBackground(createItemBackground());

            // Chips are 34dp tall with a 5dp margin on each side; flexGrow 1 lets the chips on one
            // line stretch to share its spare width.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            34,
                            getResources().getDisplayMetrics()));
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5,
                    getResources().getDisplayMetrics());
            params.setMargins(margin, margin, margin, margin);
            params.setFlexGrow(1);
            textView.setLayoutParams(params);

            subjectContainer.addView(textView);

            textView.setOnClickListener(v -> onSubjectClicked(s, v));

            // With no wanted subject, the first chip is chosen while the loop is still running, so
            // its knowledge chips are built before the later subject chips. A wanted subject is
            // matched by id, and the current selectedKnowledge is passed on so the knowledge row
            // can keep its match too.
            if (subject == null) {
                if (i == 0) {
                    selectedSubject = s;
                    selectedSubjectView = textView;
                    // A new CheckedTextView starts unchecked, so one toggle checks it.
                    selectedSubjectView.toggle();
                    selectedKnowledge = null;
                    populateKnowledges(selectedSubject.getKnowledges(), selectedKnowledge);
                }
            } else if (subject.getId().equals(s.getId())) {
                selectedSubject = s;
                selectedSubjectView = textView;
                selectedSubjectView.toggle();
                populateKnowledges(selectedSubject.getKnowledges(), selectedKnowledge);
            }
        }

        // Fallback when the loop selected nothing: child 0 is the chip for subjects.get(0) because
        // chips were added in list order.
        if (selectedSubject == null) {
            selectedSubject = subjects.get(0);
            selectedSubjectView = (CheckedTextView) subjectContainer.getChildAt(0);
            selectedSubjectView.toggle();
            selectedKnowledge = null;
            populateKnowledges(selectedSubject.getKnowledges(), selectedKnowledge);
        }
    }

    private void populateKnowledges(@Nullable List<CoursewareKnowledge.Knowledge> knowledges, @Nullable CoursewareKnowledge.Knowledge knowledge) {
        knowledgeContainer.removeAllViews();

        // A null or empty list leaves the row empty and selectedKnowledge unchanged.
        if (knowledges == null || knowledges.size() == 0)
            return;


        for (int i = 0; i < knowledges.size(); i++) {
            CoursewareKnowledge.Knowledge k = knowledges.get(i);
            CheckedTextView textView = new CheckedTextView(getContext());
            textView.setText(k.getName());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(itemTextSize);
            textView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setBackground(createItemBackground());

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            34,
                            getResources().getDisplayMetrics()));
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5,
                    getResources().getDisplayMetrics());
            params.setMargins(margin, margin, margin, margin);
            params.setFlexGrow(1);
            textView.setLayoutParams(params);

            knowledgeContainer.addView(textView);

            textView.setOnClickListener(v -> onKnowledgeClicked(k, v));

            // Same rule as the subject row: the first chip when no knowledge is wanted, otherwise
            // the chip whose id equals the wanted one.
            if (knowledge == null) {
                if (i == 0) {
                    selectedKnowledgeView = textView;
                    selectedKnowledgeView.toggle();
                    selectedKnowledge = k;
                }
            } else if (knowledge.getId().equals(k.getId())) {
                selectedKnowledgeView = textView;
                selectedKnowledgeView.toggle();
                selectedKnowledge = k;
            }
        }

        // Picks the first chip when the loop left selectedKnowledge null.
        if (selectedKnowledge == null) {
            selectedKnowledge = knowledges.get(0);
            selectedKnowledgeView = (CheckedTextView) knowledgeContainer.getChildAt(0);
            selectedKnowledgeView.toggle();
        }
    }

    /**
     * Top of the cascade. Levels are matched by their school-level text rather than by an id. With
     * no wanted level, the first entry is selected during the loop, which builds its subject and
     * knowledge rows at once.
     */
    private void populateSchoolLevels(@Nullable List<CoursewareKnowledge> coursewareKnowledges, @Nullable CoursewareKnowledge knowledge) {
        schoolLevelContainer.removeAllViews();

        if (coursewareKnowledges == null || coursewareKnowledges.size() == 0)
            return;

        for (int i = 0; i < coursewareKnowledges.size(); i++) {
            CoursewareKnowledge ck = coursewareKnowledges.get(i);
            CheckedTextView textView = new CheckedTextView(getContext());
            textView.setText(ck.getSchoolLevel());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(itemTextSize);
            textView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setBackground(createItemBackground());

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            34,
                            getResources().getDisplayMetrics()));
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5,
                    getResources().getDisplayMetrics());
            params.setMargins(margin, margin, margin, margin);
            params.setFlexGrow(1);
            textView.setLayoutParams(params);

            schoolLevelContainer.addView(textView);

            textView.setOnClickListener(v -> onSchoolLevelClicked(ck, v));

            if (knowledge == null) {
                if (i == 0) {
                    selectedCoursewareKnowledge = ck;
                    selectedSchoolLevelView = textView;
                    selectedSchoolLevelView.toggle();
                    selectedSubject = null;
                    selectedKnowledge = null;
                    populateSubjects(selectedCoursewareKnowledge.getSubjects(), selectedSubject);
                }
            } else if (ck.getSchoolLevel().equals(knowledge.getSchoolLevel())) {
                selectedCoursewareKnowledge = ck;
                selectedSchoolLevelView = textView;
                selectedSchoolLevelView.toggle();
                // selectedSubject is passed as it stands, so its subject chip is reselected by id
                // when it still belongs to this level.
                populateSubjects(selectedCoursewareKnowledge.getSubjects(), selectedSubject);
            }
        }

        if (selectedCoursewareKnowledge == null) {
            selectedCoursewareKnowledge = coursewareKnowledges.get(0);
            selectedSchoolLevelView = (CheckedTextView) schoolLevelContainer.getChildAt(0);
            selectedSchoolLevelView.toggle();
            selectedSubject = null;
            selectedKnowledge = null;
            populateSubjects(selectedCoursewareKnowledge.getSubjects(), selectedSubject);
        }
    }

    /**
     * Null until setCoursewareKnowledge has been given a non-empty list; the three getters read
     * the same shared selection state that clicks update.
     */
    public CoursewareKnowledge getCoursewareKnowledge() {
        return selectedCoursewareKnowledge;
    }

    public CoursewareKnowledge.Knowledge getKnowledge() {
        return selectedKnowledge;
    }

    public CoursewareKnowledge.Subject getSubject() {
        return selectedSubject;
    }

    /**
     * A null or empty list is ignored, leaving the current chips and selection in place. Otherwise
     * the first school level ends up selected, along with the first subject and first knowledge
     * wherever those lists have entries.
     */
    public void setCoursewareKnowledge(List<CoursewareKnowledge> coursewareKnowledgeList) {
        if (coursewareKnowledgeList == null || coursewareKnowledgeList.size() == 0)
            return;

        populateSchoolLevels(coursewareKnowledgeList, null);
    }

    protected KnowledgePointView() {
        super(null);
    }
}
