/*
 * Exercises several accounting master-data services against the database. The first test saves
 * result centres for two fresh companies and counts them per company and per company group. It
 * then saves a cost centre with a unique code and finds it, and finds an accounting company by its
 * company only after one is saved. The second test saves a management-entry log with a
 * second-precision date and finds it by that date and company but not for another company.
 */
package com.fenrevio.basementorservice.service.impl.centroresultadocontfin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.LogRecLancCtbGerencial;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.logReclancctbgerencial.ServiceLogRecLancCtbGerencialImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Master data of accounting: result centres per company and per company group, cost centres
 * by code, the accounting company of a company and the management-entry logs, saved and found
 * through their services.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCentroResultadoContFinImplTest {

    @Autowired
    ServiceCentroResultadoContFinImpl serviceCentroResultado;

    @Autowired
    ServiceCentroCustoImpl serviceCentroCusto;

    @Autowired
    ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidade;

    @Autowired
    ServiceLogRecLancCtbGerencialImpl serviceLogRec;

    /**
     * Saves a result centre for the company with a description made unique by nanoTime. It returns
     * the entity from `saveOrUpdate`, whose identifier the tests use.
     */
    CentroResultadoContFin centro(Empresa empresa) {
        CentroResultadoContFin c = new CentroResultadoContFin();
        c.setEmpresa(empresa);
        c.setDescricao("CENTRO " + System.nanoTime());
        c.setDataCadastro(new Date());
        return serviceCentroResultado.saveOrUpdate(c);
    }

    @Test
    void accountingMasterDataIsFoundByCompanyGroupAndCode() {
        // Each company gets a newly generated CNPJ, so counts are not polluted by rows from
        // earlier runs.
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        Empresa outra = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        CentroResultadoContFin c1 = centro(empresa);
        centro(empresa);
        centro(outra);
        List<CentroResultadoContFin> daEmpresa = serviceCentroResultado.getCentroResultadorPorEmpresa(empresa);
        // Two centres were saved for `empresa` and one for `outra`, so the per-company count is 2.
        assertEquals(2, daEmpresa.size());
        // The group count is also 2, showing that `outra` is not in the same group as `empresa`.
        assertEquals(2, serviceCentroResultado.getCentroResultadorPorGrupoDeEmpresa(empresa.getGrupoEmpresa()).size());
        assertEquals(1, serviceCentroResultado.getCentroResultadorPorEmpresa(outra).size());
        assertEquals(c1.getDescricao(), serviceCentroResultado.get(c1.getIdentificador()).getDescricao());

        // A nanoTime code is unique per run. Appending `9` gives a code that was never saved,
        // which must return null rather than throw.
        String codigo = String.valueOf(System.nanoTime());
        CentroCusto cc = new CentroCusto();
        cc.setCodigo(codigo);
        cc.setNome("ADMINISTRATIVO");
        cc.setDataCadastro(new Date());
        Long idCc = serviceCentroCusto.saveOrUpdate(cc).getIdentificador();
        assertEquals(idCc, serviceCentroCusto.findByCodigo(codigo).getIdentificador());
        assertNull(serviceCentroCusto.findByCodigo(codigo + "9"));

        // Before any accounting company is saved for the new company, the lookup returns null.
        assertNull(serviceEmpresaContabilidade.findByEmpresa(empresa));
        EmpresaContabilidade ec = new EmpresaContabilidade();
        ec.setEmpresa(empresa);
        Long idEc = serviceEmpresaContabilidade.saveOrUpdate(ec).getIdentificador();
        assertEquals(idEc, serviceEmpresaContabilidade.findByEmpresa(empresa).getIdentificador());
    }

    @Test
    void managementEntryLogIsFoundByCompanyAndDate() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        Empresa outra = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // Integer division then multiplication drops the milliseconds, for example 1700000000123
        // becomes 1700000000000. The date saved and the date searched are therefore the same
        // whole-second value.
        Date data = new Date(System.currentTimeMillis() / 1000 * 1000);
        LogRecLancCtbGerencial log = new LogRecLancCtbGerencial();
        log.setEmpresa(empresa);
        log.setDataCadastro(data);
        Long id = serviceLogRec.saveOrUpdate(log).getIdentificador();
        assertEquals(id, serviceLogRec.findLog(data, empresa).getIdentificador());
        // The same date for a different company finds nothing, so the lookup filters on both keys.
        assertNull(serviceLogRec.findLog(data, outra));
    }
}
