/*
 * Checks CertHostnameVerifier.INSTANCE against X.509 certificates loaded from PEM test resources.
 * DNS names match regardless of case. A wildcard covers exactly one label. The common name counts
 * only when the certificate has no DNS alternative names. IP entries match only the exact address.
 */
package com.zenmeren.core.internal.tls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class CertHostnameVerifierTest {
    private final CertHostnameVerifier verifier = CertHostnameVerifier.INSTANCE;

    private X509Certificate cert(String name) throws Exception {
        // A name such as "san-dns" is read from the resource /certs/san-dns.pem on the test
        // classpath.
        try (InputStream in = getClass().getResourceAsStream("/certs/" + name + ".pem")) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void dnsSubjectAltName() throws Exception {
        X509Certificate cert = cert("san-dns");
        assertTrue(verifier.verifyCertificate("www.example.com", cert));
        assertTrue(verifier.verifyCertificate("WWW.Example.com", cert));
        assertFalse(verifier.verifyCertificate("other.example.com", cert));
    }

    @Test
    public void wildcardMatchesOneLabelOnly() throws Exception {
        X509Certificate cert = cert("san-wildcard");
        assertTrue(verifier.verifyCertificate("a.example.org", cert));
        // a.b.example.org fails because the wildcard may stand for only one label.
        assertFalse(verifier.verifyCertificate("a.b.example.org", cert));
    }

    @Test
    public void commonNameUsedOnlyWithoutDnsNames() throws Exception {
        assertTrue(verifier.verifyCertificate("host.example.net", cert("cn-only")));
        assertFalse(verifier.verifyCertificate("other.example.net", cert("cn-only")));
        X509Certificate both = cert("cn-and-san");
        // The common-name host is rejected because this certificate also has DNS alternative
        // names, which take over; a listed name still passes.
        assertFalse(verifier.verifyCertificate("cn.example.com", both));
        assertTrue(verifier.verifyCertificate("other.example.com", both));
    }

    @Test
    public void ipSubjectAltName() throws Exception {
        X509Certificate cert = cert("san-ip");
        assertTrue(verifier.verifyCertificate("10.0.0.1", cert));
        assertFalse(verifier.verifyCertificate("10.0.0.2", cert));
    }
}
