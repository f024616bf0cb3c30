/*
 * Saves a WMS address registry through ServiceWmsCadastroEnderecoImpl.saveOrUpdateValidate and
 * checks what the service fills in on the tree handed to it: level, synthetic or analytic flag,
 * parent link, company, stock centre, and summed weight and volume. The endereco helper wires the
 * tree only downwards, through the parents' children lists, so every upward link and derived value
 * asserted comes from the service. A second test converts a registry to its DTO and back, and
 * checks that the address distance survives the round trip.
 */
package com.fenrevio.basementorservice.service.impl.wmscadastroendereco;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WmsCadastroEndereco;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.touchvomodel.vo.cadastroenderecowms.web.DTOWmsCadastroEndereco;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * WMS address registry: the levels of the address tree follow the mask of the WMS options
 * (last level analytic, the others synthetic), every address takes the registry's company and
 * stock centre, and a synthetic address carries the weight and volume of its children.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceWmsCadastroEnderecoImplTest {

    @Autowired
    ServiceWmsCadastroEnderecoImpl service;

    /**
     * Builds an unsaved address and adds it to the parent's children; the child's parent field is
     * left unset for the save to fill.
     */
    static WmsEndereco endereco(WmsEndereco pai, String codigo, double peso, double volume) {
        WmsEndereco e = new WmsEndereco();
        e.setCodigo(codigo);
        e.setPeso(peso);
        e.setVolume(volume);
        if (pai != null) {
            pai.getChildren().add(e);
        }
        return e;
    }

    @Test
    void addressTreeTakesLevelsCompanyCentreAndTotals() {
        Empresa empresa = FixturesSuprimentos.empresa();
        WmsOpcoes op = new WmsOpcoes();
        op.setEmpresa(empresa);
        // Mask with three segments, one per tree level; the codes 1, 1.01 and 1.01.01 below fit
        // it.
        op.setMascara("9.99.99");
        // The options are stored before the registry is saved, because the levels follow the
        // company's mask.
        save(op);
        CentroEstoque centro = FixturesSuprimentos.centroEstoque(empresa, "Armazém");
        // The synthetic nodes start at zero weight and volume, so their asserted totals can only
        // come from their children.
        WmsEndereco rua = endereco(null, "1", 0.0, 0.0);
        WmsEndereco predio = endereco(rua, "1.01", 0.0, 0.0);
        WmsEndereco a = endereco(predio, "1.01.01", 400.0, 1.5);
        WmsEndereco b = endereco(predio, "1.01.02", 600.0, 2.5);
        WmsCadastroEndereco cad = new WmsCadastroEndereco();
        cad.setEmpresa(empresa);
        cad.setCentroEstoque(centro);
        cad.setEnderecoPrincipal(rua);

        // The service updates the node objects passed in, which is why the assertions below read
        // rua, predio, a and b directly.
        WmsCadastroEndereco salvo = service.saveOrUpdateValidate(cad, new ValidGenericEntitiesImpl<>()).getResult();
        assertNotNull(salvo);

        assertEquals(Short.valueOf((short) 1), rua.getNivel());
        // b sits on the third mask segment, so its level is 3.
        assertEquals(Short.valueOf((short) 3), b.getNivel());
        assertEquals(Short.valueOf((short) 0), rua.getSinteticoAnalitico());
        assertEquals(Short.valueOf((short) 0), predio.getSinteticoAnalitico());
        // Only the leaves on the last level are analytic (1); rua and predio are synthetic (0).
        assertEquals(Short.valueOf((short) 1), a.getSinteticoAnalitico());
        assertEquals(predio, a.getEnderecoPai());
        assertEquals(empresa, b.getEmpresa());
        assertEquals(centro, b.getCentroEstoque());
        // Weight sums the children: 400 + 600 = 1000 on predio.
        assertEquals(1000.0, predio.getPeso());
        // Volume rolls up two levels: 1.5 + 2.5 = 4.0 on predio, then the same 4.0 on rua.
        assertEquals(4.0, rua.getVolume());
        // Looking the registry up by company alone returns the one just saved.
        assertEquals(salvo.getIdentificador(), service.get(empresa).getIdentificador());
    }

    @Test
    void distanceIsKeptFromTheDto() {
        WmsEndereco rua = endereco(null, "1", 0.0, 0.0);
        rua.setDistancia("12");
        WmsCadastroEndereco cad = new WmsCadastroEndereco();
        cad.setEmpresa(FixturesSuprimentos.empresa());
        cad.setEnderecoPrincipal(rua);
        // The registry is only converted, never saved; company is the only other field set.
        DTOWmsCadastroEndereco dto = service.buildToDTO(cad, DTOWmsCadastroEndereco.class);
        assertEquals("12", service.buildToEntity(dto).getEnderecoPrincipal().getDistancia());
    }
}
