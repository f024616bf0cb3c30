/*
 * Saves clients of one classification and open titles due on days of one month, then runs the
 * member-values settlement over the period from day 5 to day 25. Each client has one collection
 * type for owing and one for credit. The first test offsets each person's receivables against
 * payables and checks the sign of the value, the titles kept and the collection type chosen. The
 * second test checks that an overdue receivable of a person with no title in the period is taken
 * with a fine.
 */
package com.fenrevio.basementorservice.service.impl.apuracaovalorescooperados;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemApuracaoValoresCooperados;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Settlement of member values per period (by client classification): each person's open
 * receivables and payables due in the period offset into one value, charged when the person owes
 * (receivables above payables) and credited otherwise, by the client's collection types.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceApuracaoValoresCooperadosImplTest {

    @Autowired
    ServiceApuracaoValoresCooperadosImpl serviceApuracao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Returns midnight, in the system time zone, of the given day of a fixed month, so due dates
     * compare against the period bounds by whole days.
     */
    private static Date dia(int d) {
        return Date.from(LocalDate.of(2025, 3, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Saves a client whose financial data sets collection type 1 for owing and type 2 for credit.
     * The assertions read these values back to tell which side the settlement chose.
     */
    private Cliente cliente(FinFixtures fx, Pessoa p, ClassificacaoClientes classificacao) {
        ClienteFinanceiro financeiro = new ClienteFinanceiro();
        financeiro.setTipoCobrancaApuracao((short) 1);
        financeiro.setTipoCobrancaApuracaoCredor((short) 2);
        Cliente c = new Cliente();
        c.setPessoa(p);
        c.setClassificacaoClientes(classificacao);
        c.setFaturamento(new ClienteFaturamento());
        c.setFinanceiro(financeiro);
        fx.save(financeiro, c.getFaturamento(), c);
        return c;
    }

    /**
     * Starts from a receivable title, then sets pagRec (1 for receivable, 0 for payable, as the
     * tests use it) and the payment means that the settlement filters by.
     */
    private Titulo titulo(FinFixtures fx, Empresa e, Pessoa p, CarteiraCobranca carteira, MeioPagamento meio, double valor, short pagRec, int vencimento) {
        Titulo t = fx.tituloReceber(e, p, carteira, valor, dia(vencimento));
        t.setPagRec(pagRec);
        t.setMeioPagamento(meio);
        fx.save(t);
        return t;
    }

    @Test
    void receivablesAndPayablesOffsetPerPerson() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("MT");
        Empresa empresa = fx.empresa(fx.pessoa("Cooperativa", "11222333000181", cidade));
        ClassificacaoClientes produtores = new ClassificacaoClientes();
        MeioPagamento meio = new MeioPagamento();
        fx.save(produtores, meio);
        Pessoa devedor = fx.pessoa("Produtor A", fx.cnpjUnico(), cidade);
        Pessoa credor = fx.pessoa("Produtor B", fx.cnpjUnico(), cidade);
        cliente(fx, devedor, produtores);
        cliente(fx, credor, produtores);
        CarteiraCobranca carteira = fx.carteira(empresa, fx.contaValor(empresa, "756", "3001", fx.unico()), "123", "1");
        // devedor has a 300.0 receivable due on day 10 and a 100.0 payable due on day 20, both
        // inside the period, and a 50.0 receivable due on day 1, before it. credor has a 150.0
        // payable due on day 15 and a 999.0 receivable that is settled below.
        titulo(fx, empresa, devedor, carteira, meio, 300.0, (short) 1, 10);
        titulo(fx, empresa, devedor, carteira, meio, 100.0, (short) 0, 20);
        titulo(fx, empresa, credor, carteira, meio, 150.0, (short) 0, 15);
        Titulo quitado = titulo(fx, empresa, credor, carteira, meio, 999.0, (short) 1, 12);
        // A zero balance marks this title as settled, so it must not count against credor's 150.0
        // payable.
        quitado.setValorSaldo(0.0);
        fx.save(quitado);
        titulo(fx, empresa, devedor, carteira, meio, 50.0, (short) 1, 1);

        List<ItemApuracaoValoresCooperados> itens = serviceApuracao.apuracarValoresCooperadoPorPeriodo(
                dia(5), dia(25), empresa, null, produtores, null, (short) 1, null, null, List.of(meio), null,
                (short) 1, (short) 0, (short) 0);

        // Sorting by value puts the owing result first. The 300.0 receivable less the 100.0
        // payable gives -200.0, with two titles and type 1. credor's 150.0 payable alone gives
        // 150.0 with type 2. With these flags, the day-1 receivable is not among devedor's titles.
        itens.sort(Comparator.comparing(ItemApuracaoValoresCooperados::getValor));
        assertEquals(2, itens.size());
        assertEquals(devedor.getIdentificador(), itens.get(0).getPessoa().getIdentificador());
        assertEquals(-200.0, itens.get(0).getValor(), 0.001);
        assertEquals(2, itens.get(0).getTitulos().size());
        assertEquals((short) 1, itens.get(0).getTipoCobrancaApuracao());
        assertEquals(150.0, itens.get(1).getValor(), 0.001);
        assertEquals((short) 2, itens.get(1).getTipoCobrancaApuracao());
    }

    @Test
    void overdueReceivableOfAPersonWithoutCurrentTitlesGetsTheFine() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("MT");
        Empresa empresa = fx.empresa(fx.pessoa("Cooperativa", "11222333000181", cidade));
        ClassificacaoClientes produtores = new ClassificacaoClientes();
        MeioPagamento meio = new MeioPagamento();
        fx.save(produtores, meio);
        Pessoa atrasado = fx.pessoa("Produtor C", fx.cnpjUnico(), cidade);
        cliente(fx, atrasado, produtores);
        CarteiraCobranca carteira = fx.carteira(empresa, fx.contaValor(empresa, "756", "3001", fx.unico()), "123", "1");
        titulo(fx, empresa, atrasado, carteira, meio, 50.0, (short) 1, 1);

        // The call matches the first test except that the first of the last three short flags is
        // 0. With it, the 50.0 receivable due on day 1 becomes the only title, and the fine on it
        // is asserted as 1.0.
        List<ItemApuracaoValoresCooperados> itens = serviceApuracao.apuracarValoresCooperadoPorPeriodo(
                dia(5), dia(25), empresa, null, produtores, null, (short) 1, null, null, List.of(meio), null,
                (short) 0, (short) 0, (short) 0);

        assertEquals(1, itens.size());
        assertEquals(1.0, itens.get(0).getTitulos().get(0).getTitulo().getValorMultaEmbutida(), 0.001);
    }
}
