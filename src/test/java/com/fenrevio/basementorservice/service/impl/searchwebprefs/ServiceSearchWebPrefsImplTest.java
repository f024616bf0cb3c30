/*
 * Checks that saved search preferences round-trip through ServiceSearchWebPrefsImpl. The params
 * helper builds a one-field search on Cidade, and the test saves two of them for one user before
 * reading that entity back. It then asks for the same entity as a second user, and for another
 * entity as the first user. Both of those reads are expected to return a non-null object that
 * carries only the requested entity class.
 */
package com.fenrevio.basementorservice.service.impl.searchwebprefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementor.capsules.impl.CapsUsuarioBasico;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * User search preferences: the last search of an entity is kept per user (a new save replaces it) and given
 * back with its criteria; an entity without a saved search gives fresh parameters.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSearchWebPrefsImplTest {

    @Autowired
    ServiceSearchWebPrefsImpl service;

    /**
     * Builds a search on entity Cidade with one criteria junction holding one field: descricao,
     * compared with the given criterion against the same text used as the smart-search string. The
     * page size is fixed at 20 so the read-back can check that it survived the save.
     */
    private static TempSearchClassParams params(String texto, EnumConstantsCriteria criterio) {
        TempSearchClassParams p = new TempSearchClassParams();
        p.setEntityClass("Cidade");
        p.setStrSmartSearch(texto);
        p.setRegistrosPorRequisicao(20);
        TempSearchClassParams.TempSearchClassCriteria c = new TempSearchClassParams.TempSearchClassCriteria();
        TempSearchClassParams.TempSearchClassField f = new TempSearchClassParams.TempSearchClassField();
        f.setField("descricao");
        f.setFieldClass(String.class.getName());
        f.setRestrictionOption(criterio);
        f.setValue1(texto);
        c.getSearchFields().add(f);
        p.getCriteriaJunctions().add(c);
        return p;
    }

    @Test
    void lastSearchIsKeptPerUserAndEntity() throws Exception {
        Usuario u = FixturesGestao.usuario();
        Usuario outro = FixturesGestao.usuario();
        // Preferences are keyed by a capsule built from the user's basic identifier alone, so the
        // second user needs its own capsule below.
        CapsUsuarioBasico caps = new CapsUsuarioBasico(u.getUsuarioBasico().getIdentificador());
        service.savePrefs(params("porto", EnumConstantsCriteria.ILIKE), caps);
        // Same user and entity as the save above, so this save must replace it. The reads below
        // expect rio with LIKE_RIGHT, not porto with ILIKE.
        service.savePrefs(params("rio", EnumConstantsCriteria.LIKE_RIGHT), caps);

        TempSearchClassParams lido = service.getPreferences("Cidade", caps);
        assertEquals("rio", lido.getStrSmartSearch());
        assertEquals(20, lido.getRegistrosPorRequisicao());
        // The single field sits at index 0 of the first junction, exactly as the helper built it.
        TempSearchClassParams.TempSearchClassField f = lido.getCriteriaJunctions().get(0).getSearchFields().get(0);
        assertEquals(EnumConstantsCriteria.LIKE_RIGHT, f.getRestrictionOption());
        assertEquals("rio", f.getValue1());

        // No search was saved for this user, so a fresh object is expected, with the entity class
        // filled and the smart-search text still null.
        TempSearchClassParams outroUsuario = service.getPreferences("Cidade", new CapsUsuarioBasico(outro.getUsuarioBasico().getIdentificador()));
        assertEquals("Cidade", outroUsuario.getEntityClass());
        assertNull(outroUsuario.getStrSmartSearch());
        assertEquals("Produto", service.getPreferences("Produto", caps).getEntityClass());
    }
}
