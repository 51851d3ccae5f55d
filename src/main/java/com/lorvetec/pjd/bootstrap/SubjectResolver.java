/*
 * Maps a post to a subject asset path using rules read once from the raw pjd_subject resource.
 * Each line is prefix:subject. A post whose subject starts with a rule's prefix gets that rule's
 * subject, with the first matching rule in file order winning. Otherwise the post id picks one of
 * up to 12 distinct subjects.
 */
package com.lorvetec.pjd.bootstrap;

import android.text.TextUtils;
import android.util.Pair;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.RawResources;
import com.lorvetec.pjd.model.PjdPost;

import java.util.ArrayList;
import java.util.List;

public class SubjectResolver {
	private List<String> subjects = new ArrayList<String>();
	private List<Pair<String, String>> subjectRules = new ArrayList<Pair<String, String>>();
	private static SubjectResolver instance;

	private SubjectResolver() {
		String text = RawResources.readRaw(R.raw.pjd_subject);
		for (String line : text.split("\n")) {
			String[] tokens = TextUtils.split(line, ":");
			String start = tokens[0];
			String subject = tokens[1];
			// Only the first 12 distinct subjects in file order are used for id-based choice;
			// rules still keep every line.
			if (!subjects.contains(subject) && subjects.size() < 12) {
				subjects.add(subject);
			}

			subjectRules.add(Pair.create(start, subject));
		}
	}

	public static SubjectResolver getInstance() {
		if (instance == null) {
			instance = new SubjectResolver();
		}

		return instance;
	}

	private String resolveSubject(PjdPost post) {
		// 以帖子标题为首选，例如，帖子标题为"最美Cosplay，你绝对想不到"将会机械地显示“最美”主题，而无需推敲
		if (!TextUtils.isEmpty(post.getSubject())) {
			for (Pair<String, String> pair : subjectRules) {
				if (post.getSubject().startsWith(pair.first)) {
					return pair.second;
				}
			}
		}

		// 以PostId为依据，平均分配所有主题
		int index = (int) (post.getId() % subjects.size());
		return subjects.get(index);
	}

	public String getSubjectAsset(PjdPost post) {
		return "assets://subject/" + resolveSubject(post);
	}
}
