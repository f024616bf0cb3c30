/*
 * Exercises the chart-of-accounts service against the Spring context and its database. Accounts
 * are saved through the helper, and the tests read the codes the service fills in from the
 * instance it returns. They check the padded code, the sequence and the reduced code, the next
 * free sequence of a group and the group found from an analytic code. They also check that
 * getNewPlanoConta fails until a nature is mapped to the group and afterwards builds the next
 * analytic account. Each test draws a random five-digit group so that its codes do not meet other
 * accounts.
 */
package com.fenrevio.basementorservice.service.impl.planoconta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.DeParaNaturezaOpPC;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NaturezaOperacaPC;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.naturezaoperacapc.ServiceNaturezaOperacaPCImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.concurrent.ThreadLocalRandom;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Chart of accounts: 10-character codes, synthetic accounts without reduced code, next
 * sequence and reduced code of a group, and a new analytic account built under a synthetic one
 * with the nature of its group.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePlanoContaImplTest {

    @Autowired
    ServicePlanoContaImpl servicePlanoConta;

    @Autowired
    ServiceNaturezaOperacaPCImpl serviceNatureza;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Autowired
    SessionFactory sessionFactory;

    /**
     * Saves an account with the given code and the type's int value as its mark. Callers must use
     * the returned object, because the codes, sequence and reduced code checked later are read
     * from it.
     */
    PlanoConta conta(String codigo, EnumConstSinteticoAnalitico marca) {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(codigo);
        pc.setDescricao("CONTA " + codigo);
        pc.setMarca(marca.getValueInt());
        return servicePlanoConta.saveOrUpdate(pc);
    }

    @Test
    void accountsOfAGroupGetCodesAndANewAnalyticAccount() {
        // a group of its own: five digits without zeros
        String grupo = String.valueOf(ThreadLocalRandom.current().nextInt(11111, 99999)).replace('0', '7');
        // The company is only needed by getNewPlanoConta, which is called with it further down.
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // mappings left by an earlier run on a kept database would answer for the group by prefix
        new TransactionTemplate(transactionManager).execute(s -> sessionFactory.getCurrentSession()
                .createQuery("delete from DeParaNaturezaOpPC").executeUpdate());

        // With a group of 12345, the saved synthetic account reads 1234500000: the five-digit code
        // is padded with 00000, and both its reduced code and its sequence stay 00000.
        PlanoConta sintetica = conta(grupo, EnumConstSinteticoAnalitico.SINTETICO);
        assertEquals(grupo + "00000", sintetica.getCodigo());
        assertEquals("00000", sintetica.getReduzida());
        assertEquals("00000", sintetica.getSeq());

        // The DAO call runs inside a TransactionTemplate. Its result is the base for the analytic
        // account's reduced code, and a value that does not parse as a number fails the test at
        // Long.parseLong below.
        String maiorReduzida = new TransactionTemplate(transactionManager).execute(s -> servicePlanoConta.getDao().findNextReduzida(null));
        PlanoConta analitica = conta(grupo + "00001", EnumConstSinteticoAnalitico.ANALITICO);
        assertEquals("00001", analitica.getSeq());
        // For a base of 00041 the analytic account must get 00042, zero-padded to five digits by
        // the format.
        assertEquals(String.format("%05d", Long.parseLong(maiorReduzida) + 1), analitica.getReduzida());
        // Sequence 00001 is now taken under the group, so the next one offered is 00002.
        assertEquals("00002", servicePlanoConta.findNextSequencial(grupo + "00000"));
        // The group of an analytic code is its synthetic account, found here from 00001 under the
        // group.
        assertEquals(sintetica.getIdentificador(), servicePlanoConta.getGrupoPlanoContaByCodigo(grupo + "00001").getIdentificador());

        // no nature mapped for the group yet
        assertThrows(ExceptionRuntimeBase.class, () -> servicePlanoConta.getNewPlanoConta(sintetica, "NOVA", empresa));
        // Maps nature code 01 to the group. The mapping points to the nature and is also added to
        // the nature's own list, so the nature is saved together with it.
        NaturezaOperacaPC natureza = new NaturezaOperacaPC();
        natureza.setCodigo("01");
        DeParaNaturezaOpPC dePara = new DeParaNaturezaOpPC();
        dePara.setGrupoConta(grupo);
        dePara.setNaturezaOperacaoPC(natureza);
        natureza.getDepNaturezaPC().add(dePara);
        // Reassigned to the saved instance so that its identifier can be compared with the nature
        // of the new account.
        natureza = serviceNatureza.saveOrUpdate(natureza);

        PlanoConta nova = servicePlanoConta.getNewPlanoConta(sintetica, "NOVA", empresa);
        // The group already holds 00001, so the new account takes 00002 under the synthetic code.
        assertEquals(grupo + "00002", nova.getCodigo());
        assertEquals(EnumConstSinteticoAnalitico.ANALITICO.getValueInt(), nova.getMarca());
        assertEquals(natureza.getIdentificador(), nova.getNaturezaOperacaoPC().getIdentificador());
        // The new account comes with exactly one SPED accounting entry.
        assertEquals(1, nova.getPlanoContaContabilSped().size());

        // only a synthetic account can hold a new one
        assertThrows(ExceptionRuntimeBase.class, () -> servicePlanoConta.getNewPlanoConta(analitica, "NOVA", empresa));
    }

    @Test
    void aNewAnalyticAccountGetsTheNextReducedCodeAndSequence() {
        String grupo = String.valueOf(ThreadLocalRandom.current().nextInt(11111, 99999)).replace('0', '7');
        // Nothing is deleted in this test, so only the random group keeps its codes apart from
        // earlier data.
        PlanoConta sintetica = conta(grupo, EnumConstSinteticoAnalitico.SINTETICO);
        PlanoConta analitica = conta(grupo + "00001", EnumConstSinteticoAnalitico.ANALITICO);
        NaturezaOperacaPC natureza = new NaturezaOperacaPC();
        natureza.setCodigo("01");
        DeParaNaturezaOpPC dePara = new DeParaNaturezaOpPC();
        dePara.setGrupoConta(grupo);
        dePara.setNaturezaOperacaoPC(natureza);
        natureza.getDepNaturezaPC().add(dePara);
        serviceNatureza.saveOrUpdate(natureza);

        PlanoConta nova = servicePlanoConta.getNewPlanoConta(sintetica, "NOVA", DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj()));
        assertEquals("00002", nova.getSeq());
        // For an analytic account with reduced code 00042, the new one must get 00043.
        assertEquals(String.format("%05d", Long.parseLong(analitica.getReduzida()) + 1), nova.getReduzida());
    }
}
