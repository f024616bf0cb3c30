/*
 * Runs GerarTitulosAdiantamentoViagem.criarTitulos on a travel advance closing whose expenses
 * exceed the advance. Only the management account is saved through FinFixtures; the person,
 * closing, options and document type stay unsaved objects. The closing's title is then read back
 * to check it is a payable whose first management entry is a debit.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.AdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Travel advance closing: expenses above the advance give a payable whose management entry is a
 * debit.
 */
@SpringJUnitConfig(SpringConfig.class)
class GerarTitulosAdiantamentoViagemTest {

    @Autowired
    GerarTitulosAdiantamentoViagem gerarTitulos;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void closingWithExpensesAboveTheAdvanceIsADebit() throws Exception {
        Pessoa motorista = new Pessoa();
        motorista.setNome("Motorista");
        AdiantamentoViagem adiantamento = new AdiantamentoViagem();
        adiantamento.setPessoa(motorista);
        FechamentoAdiantamentoViagem fechamento = new FechamentoAdiantamentoViagem();
        fechamento.setAdiantamentoViagem(adiantamento);
        fechamento.setDataFechamento(new Date());
        // An advance of 100 against expenses of 150 leaves the driver 50 short, which is the case
        // where a payable is expected.
        fechamento.setValorAdiantamento(100.0);
        FechamAdiantamentoViagem despesa = new FechamAdiantamentoViagem();
        despesa.setVrDespesa(150.0);
        fechamento.getDespesas().add(despesa);
        PlanoContaGerencial gerencial = new PlanoContaGerencial();
        gerencial.setDescricao("ADIANTAMENTOS");
        // The management account of the travel advance options is the one object saved before the
        // call.
        new FinFixtures(sessionFactory, transactionManager).save(gerencial);
        OpcoesContabeis opcoesContabeis = new OpcoesContabeis();
        opcoesContabeis.setPlanoContaAdViagem(new PlanoConta());
        opcoesContabeis.setPlanoContaGerAdViagem(gerencial);
        OpcoesFinanceiras opcoesFinanceiras = new OpcoesFinanceiras();
        opcoesFinanceiras.setTipoDocFinanceiro(new TipoDoc());

        // The second argument is null and the last is NAO; the title is read from the closing
        // afterwards, not from a return value.
        gerarTitulos.criarTitulos(fechamento, null, opcoesFinanceiras, opcoesContabeis, EnumConstantsMentorSimNao.NAO);

        Titulo titulo = fechamento.getTituloFechamento();
        assertEquals(EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue(), titulo.getPagRec());
        // Only the first management entry is checked for the debit side.
        assertEquals(EnumLancamentoCTBGerencial.DEBITO.getValue(), titulo.getLancCtbGerencial().get(0).getDebCred());
    }
}
