/*
 * Checks that the management accounting entries generated for an own invoice's title add up to the
 * title's value. A helper builds each invoice item from an account, a line total and an optional
 * undisplayed discount. The test saves three accounts and creates an invoice with three items and
 * a title of 1050. It runs the generator inside a transaction with the discount account passed in.
 * It then sums the entries the generator attached to the title, counting discount-account entries
 * as negative.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.notapropria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Management entries of the titles of an own invoice: the entries of a title add up to its value.
 */
@SpringJUnitConfig(SpringConfig.class)
class GerarLancCTBGerencialTitNotaPropriaTest {

    /**
     * The line total goes on the item's fiscal-book record and not on the item itself. A null
     * discount or a null account is passed through unchanged, so one helper covers all three item
     * shapes.
     */
    static ItemNotaFiscalPropria item(PlanoContaGerencial plano, double valorTotal, Double descontoNaoDest) {
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setValorTotal(valorTotal);
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setItemNotaLivroFiscal(lf);
        item.setPlanoContaGerencial(plano);
        item.setVrDescontoNaoDest(descontoNaoDest);
        return item;
    }

    @Test
    void theEntriesOfATitleAddUpToItsValue() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        PlanoContaGerencial a = new PlanoContaGerencial();
        PlanoContaGerencial b = new PlanoContaGerencial();
        PlanoContaGerencial desconto = new PlanoContaGerencial();
        // The three accounts are persisted before the generator runs, and the same instances are
        // later compared by identity.
        FixturesGestao.save(a, b, desconto);
        // 600 less a discount of 50 not shown on the invoice, 400, and 100 with no account
        NotaFiscalPropria nota = new NotaFiscalPropria();
        // The item totals are 550 + 400 + 100 = 1050, which is the title value set below.
        nota.getItensNotaPropria().addAll(List.of(item(a, 550.0, 50.0), item(b, 400.0, null), item(null, 100.0, null)));
        Pessoa pessoa = new Pessoa();
        pessoa.setNome("CLIENTE");
        Titulo titulo = new Titulo();
        titulo.setValor(1050.0);
        // The pay/receive flag is set to 1, as the generator is given it.
        titulo.setPagRec((short) 1);
        titulo.setPessoa(pessoa);

        // The generator runs inside the fixture's transaction; the lambda returns null only
        // because tx expects a result.
        FixturesGestao.tx(() -> {
            // The title list holds one title, and the last four arguments are left null.
            new GerarLancCTBGerencialTitNotaPropria().criarLancamentosCTBGerencialNotaPropria(nota, List.of(titulo), empresa, desconto, null, null, null, null);
            return null;
        });

        // the discount is posted on the other side
        double total = titulo.getLancCtbGerencial().stream()
                .mapToDouble(l -> l.getPlanoContaGerencial() == desconto ? -l.getValor() : l.getValor()).sum();
        // A tolerance of 0.001 absorbs floating-point error from summing doubles.
        assertEquals(1050.0, total, 0.001);
    }
}
