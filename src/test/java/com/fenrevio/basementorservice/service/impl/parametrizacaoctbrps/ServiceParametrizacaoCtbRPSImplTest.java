package com.fenrevio.basementorservice.service.impl.parametrizacaoctbrps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParamCtbRpsEmpresa;
import com.fenrevio.basementor.model.vo.ParamCtbRpsModelo;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRPS;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.modelorps.ServiceModeloRPSImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Accounting parametrizations: the RPS parametrization is picked from the most specific one
 * (company and model) to the company group's, as the accounting options of the group allow.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceParametrizacaoCtbRPSImplTest {

    @Autowired
    ServiceParametrizacaoCtbRPSImpl serviceParam;

    @Autowired
    ServiceModeloRPSImpl serviceModelo;

    ParametrizacaoCtbRPS salvar(ParametrizacaoCtbRPS p) {
        // as saveDTO does: the save hook, then the save
        serviceParam.beforeSave(p);
        return serviceParam.saveOrUpdate(p);
    }

    @Test
    void mostSpecificParametrizationIsPicked() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        Empresa deOutroGrupo = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        ModeloRPS modelo = serviceModelo.saveOrUpdate(new ModeloRPS());

        // the company's own parametrization for the model
        ParametrizacaoCtbRPS daEmpresa = new ParametrizacaoCtbRPS();
        daEmpresa.setGrupoEmpresa(empresa.getGrupoEmpresa());
        ParamCtbRpsModelo pm = new ParamCtbRpsModelo();
        pm.setModeloRps(modelo);
        daEmpresa.getModelos().add(pm);
        ParamCtbRpsEmpresa pe = new ParamCtbRpsEmpresa();
        pe.setEmpresa(empresa);
        daEmpresa.getEmpresas().add(pe);
        daEmpresa = salvar(daEmpresa);
        // the other group has only a parametrization of the whole group
        ParametrizacaoCtbRPS doGrupo = new ParametrizacaoCtbRPS();
        doGrupo.setGrupoEmpresa(deOutroGrupo.getGrupoEmpresa());
        doGrupo = salvar(doGrupo);

        OpcoesContabeis filtrarEmpresa = new OpcoesContabeis();
        filtrarEmpresa.setParamCtbNotaFiltrarEmp("1");
        assertEquals(daEmpresa.getIdentificador(), serviceParam.get(modelo, empresa, null, filtrarEmpresa, null).getIdentificador());
        // no company/model match: the group's parametrization
        assertEquals(doGrupo.getIdentificador(), serviceParam.get(modelo, deOutroGrupo, null, filtrarEmpresa, null).getIdentificador());
        assertEquals(doGrupo.getIdentificador(), serviceParam.get(modelo, deOutroGrupo, null, new OpcoesContabeis(), null).getIdentificador());
        // a group without parametrization has none
        assertNull(serviceParam.get(modelo, DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj()), null, filtrarEmpresa, null));
    }
}
