package com.fenrevio.basementorservice.components.contratolocacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementor.model.vo.ItemContratoLocacao;
import com.fenrevio.basementorexceptions.exceptions.impl.contratolocacao.ExceptionValidacaoContratoLocacao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Rental/storage contracts: the stay value of a contract item computed by its expression
 * evaluator with the contract variables (quantity, days, note and ticket weights); a formula chosen
 * on the item is used instead of the evaluator's list.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompValidacaoContatoLocacaoTest {

    @Autowired
    CompValidacaoContatoLocacao compValidacaoContatoLocacao;

    @Test
    void stayValueComesFromTheFirstFormulaThatAppliesAndIsNeverNegative() throws Exception {
        AvaliadorExpressoes aval = new AvaliadorExpressoes();
        aval.setDescricao("Estadia");
        formula(aval, "@EXP_DIAS_APURACAO@ > 30", "@EXP_VALOR_QUANTIDADE_ESTADIA@ * 0.02 * (@EXP_DIAS_APURACAO@ - 30)");
        formula(aval, "", "0 - 1");
        AvaliadorExpFormulas quebra = formula(aval, "1", "@EXP_VALOR_QUANTIDADE_NOTA_ENTRADA@ - @EXP_VALOR_PESO_LIQUIDO_TICKET_ENTRADA@");
        ItemContratoLocacao item = new ItemContratoLocacao();
        item.setAvaliadorExpressoes(aval);

        // 900 stored for 15 days past the free 30, at 2% a day
        assertEquals(270.0, compValidacaoContatoLocacao.calcularValorTotalEntradaSaidaEstadia(item, 1000.0, 900.0, 10.0, 13.0, 45.0, 880.0), 0.0001);
        // within the free days the second formula gives -1, returned as zero
        assertEquals(0.0, compValidacaoContatoLocacao.calcularValorTotalEntradaSaidaEstadia(item, 1000.0, 900.0, 10.0, 13.0, 20.0, 880.0), 0.0001);

        item.setAvaliadorExpFormulas(quebra);
        assertEquals(120.0, compValidacaoContatoLocacao.calcularValorTotalEntradaSaidaEstadia(item, 1000.0, 900.0, 10.0, 13.0, 45.0, 880.0), 0.0001);

        assertThrows(ExceptionValidacaoContratoLocacao.class,
                () -> compValidacaoContatoLocacao.calcularValorTotalEntradaSaidaEstadia(new ItemContratoLocacao(), 1.0, 1.0, 1.0, 1.0, 1.0, 1.0));
    }

    private static AvaliadorExpFormulas formula(AvaliadorExpressoes aval, String condicao, String formula) {
        AvaliadorExpFormulas f = new AvaliadorExpFormulas();
        f.setIdentificador((long) aval.getFormulas().size() + 1);
        f.setCondAplicacao(condicao);
        f.setFormula(formula);
        f.setAtivo((short) 1);
        f.setAvaliadorExpressoes(aval);
        aval.getFormulas().add(f);
        return f;
    }
}
