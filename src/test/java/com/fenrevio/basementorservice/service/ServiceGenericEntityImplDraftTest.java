/*
 * Saves two drafts for one new screen name through ServiceProxyImpl, one for a user and company
 * and one with no company. Each is read back with getDrafts as DTOConfigServicosTercItem. The
 * first is then deleted, and a deletion with a null identifier is checked to return false.
 */
package com.fenrevio.basementorservice.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.proxy.ServiceProxyImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.configservicosterceiros.web.DTOConfigServicosTerceiros.DTOConfigServicosTercItem;
import com.fenrevio.touchvomodel.web.WebDTORascunho;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Drafts (rascunho) of the generic entity service: a draft is kept in the binary store per screen, user and
 * company (or shared when either is missing), read back as the screen's DTO, and deleted.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGenericEntityImplDraftTest {

    @Autowired
    ServiceProxyImpl service;

    @Test
    void draftIsKeptPerScreenUserAndCompanyAndDeleted() {
        // A screen name new to this run, so only this test's drafts are found.
        String tela = "tela" + FixturesGestao.unico();
        Usuario usuario = FixturesGestao.usuario();
        Empresa empresa = FixturesGestao.empresa();
        // No description and no automatic flag are given here; reading back shows a description
        // built from today's date and the flag set to 1.
        service.saveDraft("{\"item\":\"host\",\"valor\":\"10.0.0.1\"}", usuario, empresa, null, null, tela);
        // This draft carries its own description and a flag of 0, and leaves the company out.
        service.saveDraft("{\"item\":\"porta\",\"valor\":\"8080\"}", usuario, null, "Compartilhado", (short) 0, tela);

        List<WebDTORascunho<DTOConfigServicosTercItem>> meus = service.getDrafts(tela, usuario, empresa, DTOConfigServicosTercItem.class);
        // Only the user-and-company draft comes back for that pair; the shared one is not listed.
        assertEquals(1, meus.size());
        assertEquals("host", meus.get(0).getData().getItem());
        assertEquals("10.0.0.1", meus.get(0).getData().getValor());
        assertEquals("Rascunho gerado em " + ToolDate.dateToStr(new Date()), meus.get(0).getDescricao());
        assertEquals((short) 1, meus.get(0).getGeradoAutomatico());

        // Without the company the draft is shared: the user is not kept either.
        List<WebDTORascunho<DTOConfigServicosTercItem>> compartilhados = service.getDrafts(tela, null, null, DTOConfigServicosTercItem.class);
        assertEquals(1, compartilhados.size());
        assertEquals("Compartilhado", compartilhados.get(0).getDescricao());
        assertEquals("8080", compartilhados.get(0).getData().getValor());

        assertTrue(service.deleteDraft(meus.get(0).getIdentificador()));
        // After deletion the user-and-company lookup is empty.
        assertTrue(service.getDrafts(tela, usuario, empresa, DTOConfigServicosTercItem.class).isEmpty());
        // A null identifier is not an error: the call returns false.
        assertFalse(service.deleteDraft(null));
    }
}
