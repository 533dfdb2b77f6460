/*
 * Checks that a TLS peer's certificate names the host being reached. verify takes the first peer
 * certificate, and verifyCertificate sends IP-literal hosts to the iPAddress alternative names and
 * all other hosts to the dNSName ones. The subject common name is consulted only when the
 * certificate has no DNS names. matchHostname compares names and allows one wildcard in the first
 * label.
 */
package com.zenmeren.core.internal.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class CertHostnameVerifier implements HostnameVerifier {
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();
    private static final Pattern ipAddressPattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private CertHostnameVerifier() {
    }

    /**
     * Collects the string values of alternative names whose type code equals type, skipping
     * entries shorter than two and null parts. A certificate with no such names, or one that fails
     * to parse, gives an empty list.
     */
    private List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> result;
        List<String> names = new ArrayList<>();
        try {
            Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                result = Collections.emptyList();
            } else {
                for (List entry : subjectAltNames) {
                    if (entry != null && entry.size() >= 2) {
                        Integer altNameType = (Integer) entry.get(0);
                        if (altNameType != null && altNameType.intValue() == type) {
                            String altName = (String) entry.get(1);
                            if (altName != null) {
                                names.add(altName);
                            }
                        }
                    }
                }
                result = names;
            }
        } catch (CertificateParsingException e) {
            result = Collections.emptyList();
        }
        return result;
    }

    static boolean isIpAddress(String host) {
        return ipAddressPattern.matcher(host).matches();
    }

    private boolean verifyIp(String host, X509Certificate cert) {
        // 7 = iPAddress subject alternative name
        for (String altName : getSubjectAltNames(cert, 7)) {
            // A case-insensitive text comparison, so the host must be written in the same form as
            // the certificate entry.
            if (host.equalsIgnoreCase(altName)) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyDns(String host, X509Certificate cert) {
        boolean hadDns = false;
        // Lowercased once here because matchHostname lowercases only the pattern.
        String lowerHost = host.toLowerCase(Locale.US);
        // 2 = dNSName subject alternative name
        for (String altName : getSubjectAltNames(cert, 2)) {
            if (matchHostname(lowerHost, altName)) {
                return true;
            }
            // Reached only after a failed match, so any DNS name rules out the common-name
            // fallback.
            hadDns = true;
        }
        // Fall back to the subject's common name only when no DNS names are present
        if (!hadDns) {
            X500Principal subjectPrincipal = cert.getSubjectX500Principal();
            String cn = new DistinguishedNameParser(subjectPrincipal).find("cn");
            if (cn != null) {
                return matchHostname(lowerHost, cn);
            }
            return false;
        }
        return false;
    }

    public boolean matchHostname(String hostname, String pattern) {
        if (!(hostname == null || hostname.length() == 0 || pattern == null || pattern.length() == 0)) {
            String lowerPattern = pattern.toLowerCase(Locale.US);
            if (lowerPattern.contains("*")) {
                if (lowerPattern.startsWith("*.") && hostname.length() == lowerPattern.length() - 2 && hostname.regionMatches(0, lowerPattern, 2, lowerPattern.length() - 2)) {
                    return true;
                }
                // The wildcard must sit in the first label
                int asterisk = lowerPattern.indexOf('*');
                // With no dot, indexOf gives -1, so any wildcard is rejected.
                if (asterisk > lowerPattern.indexOf('.')) {
                    return false;
                }
                if (hostname.regionMatches(0, lowerPattern, 0, asterisk)) {
                    int suffixLength = lowerPattern.length() - (asterisk + 1);
                    int suffixStart = hostname.length() - suffixLength;
                    // The wildcard may not span a dot, except for the listed domain
                    if (!(hostname.indexOf('.', asterisk) >= suffixStart || hostname.endsWith(".clients.google.com")) || !hostname.regionMatches(suffixStart, lowerPattern, asterisk + 1, suffixLength)) {
                        return false;
                    }
                    return true;
                }
                return false;
            } else if (hostname.equals(lowerPattern)) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyCertificate(String host, X509Certificate certificate) {
        if (isIpAddress(host)) {
            return verifyIp(host, certificate);
        }
        return verifyDns(host, certificate);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String host, SSLSession session) {
        try {
            // Index 0 is the peer's own certificate. An unverified peer raises an SSLException
            // subclass, which becomes false.
            return verifyCertificate(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
