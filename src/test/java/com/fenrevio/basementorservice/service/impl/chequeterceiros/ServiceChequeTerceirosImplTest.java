/*
 * Checks two portfolio totals and the edit rule for third-party cheques. Two compensation types
 * are saved, code 1 for normal and code 2 for returned. Four cheques of one person are set up: one
 * left uncompensated, one compensated normally, one returned, and one returned and written off.
 * The compensations are set on the cheques and saved with them and with the write-off. The totals
 * then show which cheques each sum takes in. The edit check is true for the uncompensated cheque
 * and false for the written-off one.
 */
package com.fenrevio.basementorservice.service.impl.chequeterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.BaixaChequeTerceiros;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.CompensacaoChequeTerceiros;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoCompensacaoChTerceiros;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Third-party cheques: the person's portfolio totals cheques not compensated apart from
 * cheques returned (compensation of type 2 with no write-off); a cheque with a write-off can no
 * longer be edited.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceChequeTerceirosImplTest {

    @Autowired
    ServiceChequeTerceirosImpl serviceCheque;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Creates an unsaved cheque of the person with fixed bank details, the given number and value,
     * and a due date of today.
     */
    private static ChequeTerceiros cheque(Pessoa p, int numero, double valor) {
        ChequeTerceiros c = new ChequeTerceiros();
        c.setPessoa(p);
        c.setBanco("001");
        c.setAgencia("1234");
        c.setContaCorrente("99887");
        c.setNumero(numero);
        c.setValor(valor);
        c.setDataCadastro(new Date());
        c.setDataVencimento(new Date());
        return c;
    }

    /**
     * Links compensation and cheque in both directions. The cheque therefore changes too and has
     * to be saved again with the compensation, as the second `save` does.
     */
    private static CompensacaoChequeTerceiros compensacao(ChequeTerceiros c, TipoCompensacaoChTerceiros tipo) {
        CompensacaoChequeTerceiros cc = new CompensacaoChequeTerceiros();
        cc.setCheque(c);
        cc.setTipoCompensacaoChTerceiros(tipo);
        cc.setDataCompensacao(new Date());
        c.setCompensacaoCheque(cc);
        return cc;
    }

    @Test
    void portfolioTotalsAndEditRule() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Pessoa cliente = fx.pessoa("Emitente", fx.cnpjUnico(), fx.cidade("CE"));
        TipoCompensacaoChTerceiros normal = new TipoCompensacaoChTerceiros();
        normal.setCodigo((short) 1);
        TipoCompensacaoChTerceiros devolvido = new TipoCompensacaoChTerceiros();
        devolvido.setCodigo((short) 2);
        ChequeTerceiros emCarteira = cheque(cliente, 101, 500.0);
        ChequeTerceiros compensado = cheque(cliente, 102, 200.0);
        ChequeTerceiros voltou = cheque(cliente, 103, 150.0);
        ChequeTerceiros voltouEBaixado = cheque(cliente, 104, 70.0);
        // Types and cheques are saved first so the compensations and the write-off can refer to
        // stored rows.
        fx.save(normal, devolvido, emCarteira, compensado, voltou, voltouEBaixado);
        BaixaChequeTerceiros baixa = new BaixaChequeTerceiros();
        baixa.setChequeTerceiros(voltouEBaixado);
        fx.save(compensacao(compensado, normal), compensacao(voltou, devolvido), compensacao(voltouEBaixado, devolvido),
                compensado, voltou, voltouEBaixado, baixa);

        // Only the 500 cheque has no compensation. The 200, 150 and 70 ones all have one, so the
        // total is 500.
        assertEquals(500.0, serviceCheque.valorChequesNaoCompensados(cliente.getIdentificador()), 0.001);
        // Both the 150 and 70 cheques were returned, but the 70 one has a write-off, so the
        // returned total is 150. The normally compensated 200 counts in neither sum.
        assertEquals(150.0, serviceCheque.valorChequesDevolvidos(cliente.getIdentificador()), 0.001);
        assertTrue(serviceCheque.isAllowedEditCheque(emCarteira.getIdentificador()));
        // The written-off cheque cannot be edited, while the uncompensated one can.
        assertFalse(serviceCheque.isAllowedEditCheque(voltouEBaixado.getIdentificador()));
    }
}
