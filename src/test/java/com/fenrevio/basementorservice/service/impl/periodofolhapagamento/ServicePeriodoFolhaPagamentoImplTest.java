/*
 * Saves HR master data through the Spring services and reads it back by company and by CBO code.
 * The periodo helper saves payroll periods dated some days back. getByEmpresaAtivos must then
 * return only the active ones, newest payment date first. A CBO is then saved, and a Funcao is
 * saved with the returned CBO instance so that getFuncaoByCodigoCBO can reach it through that
 * code.
 */
package com.fenrevio.basementorservice.service.impl.periodofolhapagamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.Cbo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.cbo.ServiceCboImpl;
import com.fenrevio.basementorservice.service.impl.funcao.ServiceFuncaoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Master data of HR: the active payroll periods of a company, newest payment first, and the
 * job role of a CBO code, saved and found through their services.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePeriodoFolhaPagamentoImplTest {

    @Autowired
    ServicePeriodoFolhaPagamentoImpl servicePeriodo;

    @Autowired
    ServiceFuncaoImpl serviceFuncao;

    @Autowired
    ServiceCboImpl serviceCbo;

    /**
     * Saves a period whose payment date is diasAtras days before now, at 86,400,000 ms per day.
     * The long literal makes the product long: 60 days is 5,184,000,000 ms, which would overflow
     * an int (maximum 2,147,483,647).
     */
    PeriodoFolhaPagamento periodo(Empresa empresa, int diasAtras, short ativo) {
        PeriodoFolhaPagamento p = new PeriodoFolhaPagamento();
        p.setEmpresa(empresa);
        p.setAtivo(ativo);
        p.setDataPagamento(new Date(System.currentTimeMillis() - diasAtras * 86_400_000L));
        return servicePeriodo.saveOrUpdate(p);
    }

    @Test
    void hrMasterDataIsFoundByCompanyAndCode() throws Exception {
        // A company with a fresh CNPJ has no periods from earlier runs, so the size check counts
        // only the three saved here.
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        PeriodoFolhaPagamento antigo = periodo(empresa, 60, (short) 1);
        PeriodoFolhaPagamento recente = periodo(empresa, 30, (short) 1);
        // The inactive period has the newest date of all. If the filter went by date instead of
        // ativo, it would appear first and make the size 3.
        periodo(empresa, 10, (short) 0);
        List<PeriodoFolhaPagamento> ativos = servicePeriodo.getByEmpresaAtivos(empresa);
        assertEquals(2, ativos.size());
        // The period 30 days back comes before the one 60 days back, so the order is by payment
        // date descending.
        assertEquals(recente.getIdentificador(), ativos.get(0).getIdentificador());
        assertEquals(antigo.getIdentificador(), ativos.get(1).getIdentificador());

        // The remainder of nanoTime gives up to six digits that change between runs, so the lookup
        // by code finds this run's CBO.
        String codigo = String.valueOf(System.nanoTime() % 1_000_000);
        Cbo cbo = new Cbo();
        cbo.setCodigo(codigo);
        cbo.setDescricao("ANALISTA");
        Funcao f = new Funcao();
        f.setDescricao("ANALISTA " + codigo);
        // The CBO is saved first, and the instance returned by saveOrUpdate is the one linked to
        // the function.
        f.setCbo(serviceCbo.saveOrUpdate(cbo));
        f.setDataCadastro(new Date());
        Long id = serviceFuncao.saveOrUpdate(f).getIdentificador();
        assertEquals(id, serviceFuncao.getFuncaoByCodigoCBO(codigo).getIdentificador());
        assertNull(serviceFuncao.getFuncaoByCodigoCBO(""));
        // No CBO saved here carries the X-prefixed code, and the OrThrow variant signals that miss
        // with ExceptionObjNotFound.
        assertThrows(ExceptionObjNotFound.class, () -> serviceFuncao.getFuncaoByCodigoCBOOrThrow("X" + codigo));
    }
}
