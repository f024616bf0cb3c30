/*
 * Choosing a stock centre for a product, user and direction. The test builds two centres of one
 * company, stock options that turn on the per-user parametrization, and one parameter that ties
 * one user to a centre for entries. It then asks for the centre for each user and direction, and
 * once with no options. At the end it switches the parameter to both directions and asks again.
 */
package com.fenrevio.basementorservice.service.impl.paramcentroestoque;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.paramcentroestoque.EnumConstParamCenEstEntSai;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.ParamCentroEstoque;
import com.fenrevio.basementor.model.vo.ParamCentroEstoqueUsuario;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Automatic choice of the stock centre: the centre parametrized for the user and direction
 * (entries, exits or both), else the company's default centre, and none without stock options.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceParamCentroEstoqueImplTest {

    /**
     * Service under test; its answers depend on the options, company, product, user and direction
     * passed in.
     */
    @Autowired
    ServiceParamCentroEstoqueImpl service;

    @Test
    void theUsersParametrizedCentreWinsOverTheDefault() {
        Empresa empresa = FixturesSuprimentos.empresa();
        Produto produto = FixturesSuprimentos.produto(empresa, "Luvas");
        Usuario ana = FixturesSuprimentos.usuario();
        Usuario bia = FixturesSuprimentos.usuario();
        CentroEstoque padrao = FixturesSuprimentos.centroEstoque(empresa, "Padrão");
        // Type 0 marks the centre the test expects whenever no parameter applies.
        padrao.setTipoCentroEstoque((short) 0);
        CentroEstoque daAna = FixturesSuprimentos.centroEstoque(empresa, "Recebimento da Ana");
        daAna.setTipoCentroEstoque((short) 1);
        OpcoesEstoque op = new OpcoesEstoque();
        op.setEmpresa(empresa);
        // Per-user parameters on and the product location parameters off, so only the parameter
        // built below can change the answer.
        op.setUsarParamCentEstUsuario((short) 1);
        op.setUsarParamCentEstLocProdCenEst((short) 0);
        ParamCentroEstoque param = new ParamCentroEstoque();
        param.setEmpresa(empresa);
        param.setCentroEstoque(daAna);
        param.setTipoParamEntSai(EnumConstParamCenEstEntSai.ENTRADA.value);
        ParamCentroEstoqueUsuario pu = new ParamCentroEstoqueUsuario();
        pu.setParamCentroEstoque(param);
        pu.setUsuario(ana);
        // The user link is added to the parameter's list, so it is stored along with the parameter
        // in the save below.
        param.getUsuarios().add(pu);
        save(padrao, daAna, op, param);

        // ana with an entry matches the parameter and gets her own centre.
        assertEquals(daAna.getIdentificador(), service.getCentroEstoque(op, empresa, produto, ana, EnumConstParamCenEstEntSai.ENTRADA).getIdentificador());
        // bia has no parameter, so she falls back to the type 0 centre.
        assertEquals(padrao.getIdentificador(), service.getCentroEstoque(op, empresa, produto, bia, EnumConstParamCenEstEntSai.ENTRADA).getIdentificador());
        // The parameter only covers entries, so an exit for ana falls back to the default as well.
        assertEquals(padrao.getIdentificador(), service.getCentroEstoque(op, empresa, produto, ana, EnumConstParamCenEstEntSai.SAIDA).getIdentificador());
        // Without stock options no centre is chosen at all.
        assertNull(service.getCentroEstoque(null, empresa, produto, ana, EnumConstParamCenEstEntSai.ENTRADA));

        // a parameter of both directions serves exits as well
        param.setTipoParamEntSai((short) 2);
        // Saves again so the service reads the new direction from storage.
        save(param);
        // Now the same exit that fell back above returns ana's centre.
        assertEquals(daAna.getIdentificador(), service.getCentroEstoque(op, empresa, produto, ana, EnumConstParamCenEstEntSai.SAIDA).getIdentificador());
    }
}
