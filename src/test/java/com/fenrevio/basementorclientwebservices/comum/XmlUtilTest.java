package com.fenrevio.basementorclientwebservices.comum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The element lookups of XmlUtil on a returned document, as the web-service clients read the
 * answers.
 */
class XmlUtilTest {

    @Test
    void rootOfAParsedDocumentIsFound() throws Exception {
        Document d = XmlUtil.ler("<retEnvEvento xmlns=\"http://www.portalfiscal.inf.br/nfe\"><cStat>128</cStat>"
                + "<retEvento><infEvento><cStat>135</cStat></infEvento></retEvento></retEnvEvento>");

        // assertSame: primeiro must hand back the document's own root node.
        assertSame(d.getDocumentElement(), XmlUtil.primeiro(d, "retEnvEvento"));
        // The nested cStat holds 135, so 128 is the one that comes first under the root.
        assertEquals("128", XmlUtil.texto(XmlUtil.primeiro(d, "retEnvEvento"), "cStat"));
        assertEquals(1, XmlUtil.todos(d, "retEnvEvento").size());
    }
}
