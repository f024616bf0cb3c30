/*
 * Integration test that makes sure the Cidade search class exists with three search fields,
 * reusing one that an earlier run left behind, and saves it. It then creates two cities sharing a
 * prefix unique to the run. It tries autocomplete by text and by code, lookup by id list,
 * findObjectById for an array and for one id, and the error getSearchClazz raises for a name it
 * rejects. campo adds a field only when its path is not configured yet, so reruns do not add
 * duplicates.
 */
package com.fenrevio.basementorservice.service.impl.searchentities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.searchclass.EnumConstSmartSearchClass;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementor.model.vo.SearchClassFieldRes;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.searchclass.ServiceSearchClassImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.cidade.web.DTOCidade;
import com.fenrevio.touchvomodel.web.WebDTOAutoCompleteEntitiesFilter;
import com.fenrevio.touchvomodel.web.WebDTOMultipleEntitiesFilter;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Generic entity search: the search class of an entity resolved by its short name, autocomplete by the typed
 * text (smart search over the class's fields, as DTOs), entities by their ids, objects by id.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEntityFinderTest {

    @Autowired
    ServiceEntityFinder finder;

    @Autowired
    ServiceSearchClassImpl serviceSearchClass;

    /**
     * Each new field stores its type as a canonical class name, its smart-search kind as that
     * enum's value, a character count of 0, active status, and the path as its description.
     */
    private static void campo(SearchClass sc, String path, EnumConstSmartSearchClass tipo, Class<?> classe) {
        if (sc.getSearchFields().stream().anyMatch(f -> path.equals(f.getPathField()))) {
            return;
        }
        SearchClassField f = new SearchClassField();
        f.setSearchClass(sc);
        f.setPathField(path);
        f.setFieldClass(classe.getCanonicalName());
        f.setTipoSmartSearch(tipo.getValue());
        f.setNumeroCaracteres(0);
        f.setAtivo((short) 1);
        f.setDescricao(path);
        sc.getSearchFields().add(f);
    }

    @Test
    void entitiesAreFoundByTypedTextAndByIds() throws Exception {
        // The search class of the entity, as the installation configures it (kept when an earlier run made it).
        SearchClass sc = serviceSearchClass.getByClass(Cidade.class.getName());
        if (sc == null) {
            sc = new SearchClass();
            sc.setVoClass(Cidade.class.getName());
            sc.setDescricao("Cidades");
            // The results holder is saved on its own before it is attached to the new search
            // class.
            SearchClassFieldRes res = new SearchClassFieldRes();
            FixturesGestao.save(res);
            sc.setSearchFieldsRes(res);
        }
        campo(sc, "descricao", EnumConstSmartSearchClass.TEXTO, String.class);
        campo(sc, "codIbgeCompleto", EnumConstSmartSearchClass.NUMERO_TEXTO, String.class);
        campo(sc, "identificador", EnumConstSmartSearchClass.NUMERICO_INTEIRO, Long.class);
        serviceSearchClass.saveOrUpdate(sc);
        // A prefix unique to the run means only this run's two cities match the typed text.
        String prefixo = "Busca" + FixturesGestao.unico();
        Cidade norte = DadosTeste.cidade(prefixo + " Norte", "RS");
        Cidade sul = DadosTeste.cidade(prefixo + " Sul", "RS");

        WebDTOAutoCompleteEntitiesFilter auto = new WebDTOAutoCompleteEntitiesFilter();
        // The autocomplete filter names the DTO by a shorter path, while the id filter below uses
        // the full class name.
        auto.setEntityClass("Cidade");
        auto.setDtoClass("cidade.web.DTOCidade");
        // The cities were created in mixed case but the text is typed upper-case, and both are
        // still found.
        auto.setStrTyped(prefixo.toUpperCase());
        List<?> achados = finder.getAutoCompleteEntities(auto, null, null);
        assertEquals(2, achados.size());
        assertEquals(DTOCidade.class, achados.get(0).getClass());
        // Digits are looked for in the integer field and, from its start, in the number-as-text field.
        auto.setStrTyped(sul.getCodIbgeCompleto());
        // The complete code of the south city matches that city only.
        assertEquals(1, finder.getAutoCompleteEntities(auto, null, null).size());

        WebDTOMultipleEntitiesFilter porIds = new WebDTOMultipleEntitiesFilter();
        porIds.setEntityClass("Cidade");
        porIds.setDtoClass(DTOCidade.class.getName());
        porIds.setIdsEntities(List.of(norte.getIdentificador()));
        assertEquals(1, finder.getEntities(porIds, null, null).size());
        // No ids, no entities.
        porIds.setIdsEntities(List.of());
        // An empty id list returns no entities rather than all of them.
        assertEquals(0, finder.getEntities(porIds, null, null).size());

        // The ids are passed north then south, yet the assertion expects south first, so the
        // result does not keep the array order.
        List<Object> objetos = finder.findObjectById("Cidade", new Long[]{norte.getIdentificador(), sul.getIdentificador()});
        assertEquals(List.of(sul.getIdentificador(), norte.getIdentificador()),
                objetos.stream().map(o -> ((Cidade) o).getIdentificador()).collect(Collectors.toList()));
        // The single-id overload returns one object, whose description is the name given at
        // creation.
        assertEquals(prefixo + " Norte", ((Cidade) finder.findObjectById("Cidade", norte.getIdentificador())).getDescricao());

        // The exception carries the error code, which the assertion reads through getErrorCode.
        assertEquals("E.GEN.000019", assertThrows(ExceptionRuntimeBase.class, () -> finder.getSearchClazz("TokenQrCode")).getErrorCode());
    }
}
