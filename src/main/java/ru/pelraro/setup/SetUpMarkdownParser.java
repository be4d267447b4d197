/*
 * A setup step that builds one MarkdownParser from a fixed set of variable parsers and provides it
 * through its base class. Each variable parser is made from the application.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import java.util.Arrays;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.markdown.MarkdownParser;
import ru.pelraro.logic.markdown.parser.ContactExportIsEnabledParser;
import ru.pelraro.logic.markdown.parser.HasCustomUserFolderParser;
import ru.pelraro.logic.markdown.parser.MailQuotasParser;
import ru.pelraro.logic.markdown.parser.OnPremiseUpdateParser;
import ru.pelraro.logic.markdown.parser.PackageInstalledParser;
import ru.pelraro.logic.markdown.parser.SSLCertificatesInstalledParser;
import ru.pelraro.logic.markdown.parser.ThemeFeatureEnabledParser;

/**
 * Provides the parser of the plates' rules with the variables the app knows.
 */
class SetUpMarkdownParser extends SetUpService<MarkdownParser> {

    SetUpMarkdownParser() {
        super(MarkdownParser.class);
    }

    @Override
    public MarkdownParser createService(@NonNull MailApplication app) {
        // Seven variable parsers go in, one per variable the rules may ask about: installed
        // packages, mail quotas, custom user folders, theme feature, SSL certificates, on-premise
        // update and contact export. Arrays.asList gives a fixed-size list, on which add or remove
        // would throw.
        return new MarkdownParser(Arrays.asList(new PackageInstalledParser(app), new MailQuotasParser(app),
                new HasCustomUserFolderParser(app), new ThemeFeatureEnabledParser(app),
                new SSLCertificatesInstalledParser(app), new OnPremiseUpdateParser(app),
                new ContactExportIsEnabledParser(app)));
    }
}
