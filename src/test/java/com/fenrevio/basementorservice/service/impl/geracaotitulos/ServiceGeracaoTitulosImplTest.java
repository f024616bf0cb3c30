/*
 * Drives ServiceGeracaoTitulosImpl in the SpringConfig context, with records built by FinFixtures
 * from the injected session factory and transaction manager. The first test saves two receivable
 * titles of 100.0 and settles one of them. It wraps both in screen rows through linha, then checks
 * the value update, the settled marks and the refusal of a negative value, all on the same list.
 * The second test fills a DTOGeracaoTitulos from a saved company, client and chart account, plus
 * the document type and classification of a model title, and checks the three instalments that
 * gerarTitulos returns.
 */
package com.fenrevio.basementorservice.service.impl.geracaotitulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.geracaotitulos.web.DTOGeracaoTitulos;
import com.fenrevio.touchvomodel.vo.lancamentoctbgerencial.web.DTOLancamentoCtbGerencial;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Manual title generation: the titles generated from the screen come back in its DTO with
 * their data and entries; editing them, a new value goes to the titles not yet settled and to each
 * of their management entries, settled titles are marked and kept, and a negative value is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGeracaoTitulosImplTest {

    @Autowired
    ServiceGeracaoTitulosImpl serviceGeracao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Builds a screen row that mirrors a saved title. The DTO carries the title's identifier and
     * value and a single management entry with that same value, so a test can see whether an
     * update reaches both the title and its entry.
     */
    private static DTOGeracaoTitulos.DTOTituloGeracaoTitulos linha(Titulo t) {
        DTOLancamentoCtbGerencial lanc = new DTOLancamentoCtbGerencial();
        lanc.setValor(t.getValor());
        DTOTitulo dto = new DTOTitulo();
        dto.setIdentificador(t.getIdentificador());
        dto.setValor(t.getValor());
        dto.setLancCtbGerencial(List.of(lanc));
        DTOGeracaoTitulos.DTOTituloGeracaoTitulos l = new DTOGeracaoTitulos.DTOTituloGeracaoTitulos();
        l.setTitulo(dto);
        return l;
    }

    @Test
    void newValueGoesToTheTitlesNotSettled() throws Exception {
        // Each test makes its own FinFixtures. Here the company's document is a fixed string,
        // while the client's comes from cnpjUnico.
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("AL");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        ContaValores conta = fx.contaValor(empresa, "001", "1606", fx.unico());
        CarteiraCobranca carteira = fx.carteira(empresa, conta, "050094", "31");
        Titulo aberto = fx.tituloReceber(empresa, cliente, carteira, 100.0, new Date());
        // Both titles start at 100.0, but only this one is settled through baixa, so the list
        // holds one title of each kind.
        Titulo pago = fx.tituloReceber(empresa, cliente, carteira, 100.0, new Date());
        fx.baixa(pago, conta, new Date());
        List<DTOGeracaoTitulos.DTOTituloGeracaoTitulos> linhas = List.of(linha(aberto), linha(pago));

        // A value of 150.0 is expected to reach only the first row, whose title is not settled.
        serviceGeracao.atualizarValores(linhas, 150.0);

        assertEquals(150.0, linhas.get(0).getTitulo().getValor(), 0.001);
        assertEquals(150.0, linhas.get(0).getTitulo().getLancCtbGerencial().get(0).getValor(), 0.001);
        // The settled title keeps 100.0, so it was skipped without the whole call failing.
        assertEquals(100.0, linhas.get(1).getTitulo().getValor(), 0.001);
        // The settled marks come back in the order of the DTOs passed: null for the open title and
        // 1 for the settled one.
        List<DTOGeracaoTitulos.DTOTituloGeracaoTitulos> marcados = serviceGeracao.verificarTituloBaixado(
                List.of(linhas.get(0).getTitulo(), linhas.get(1).getTitulo()));
        assertNull(marcados.get(0).getTituloBaixado());
        assertEquals((short) 1, marcados.get(1).getTituloBaixado());
        // verificaBaixaTitulo looks the title up by identifier and must agree with the marks
        // computed from the DTOs.
        assertTrue(serviceGeracao.verificaBaixaTitulo(pago.getIdentificador()));
        assertFalse(serviceGeracao.verificaBaixaTitulo(aberto.getIdentificador()));
        // The rows were already updated to 150.0, and a negative value must still raise
        // ExceptionValidacaoDados rather than being skipped.
        assertThrows(ExceptionValidacaoDados.class, () -> serviceGeracao.atualizarValores(linhas, -1.0));
    }

    @Test
    void generatedTitlesComeBackInTheScreensDto() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("AL");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), cidade));
        Pessoa cliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        ContaValores conta = fx.contaValor(empresa, "001", "1606", fx.unico());
        // a document type and classification with the company's settlement options
        Titulo modelo = fx.comOpcoesDeBaixa(fx.tituloReceber(empresa, cliente, fx.carteira(empresa, conta, "050094", "31"), 1.0, new Date()));
        // A new chart account with a unique code for this company, saved so its identifier can go
        // into the DTO.
        PlanoConta plano = new PlanoConta();
        plano.setCodigo(fx.unico());
        plano.setEmpresa(empresa);
        fx.save(plano);
        // These financial options carry only the model title's document type, and gerarTitulos
        // receives them next to the DTO.
        OpcoesFinanceiras opcoes = new OpcoesFinanceiras();
        opcoes.setTipoDocFinanceiro(modelo.getTipoDoc());
        // The first due date is ten days from now, 10 × 86,400,000 ms.
        Date vencimento = new Date(System.currentTimeMillis() + 10L * 86_400_000L);
        DTOGeracaoTitulos dto = new DTOGeracaoTitulos();
        dto.setEmpresaIdentificador(empresa.getIdentificador());
        dto.setPessoaIdentificador(cliente.getIdentificador());
        dto.setPlanoContaIdentificador(plano.getIdentificador());
        dto.setTipoDocIdentificador(modelo.getTipoDoc().getIdentificador());
        dto.setClassificacaoPessoaIdentificador(modelo.getClassificacaoPessoa().getIdentificador());
        dto.setPagRec((short) 1);
        dto.setTipoTitulo((short) 1);
        dto.setTipoPesquisa((short) 0);
        dto.setDataEmissao(new Date());
        dto.setDataVencimentoInicial(vencimento);
        // A total of 300.0 in three instalments 30 days apart, with no embedded interest.
        dto.setValorTitulo(300.0);
        dto.setNrParcelas(3);
        dto.setDiasEntreParcelas(30);
        dto.setJurosEmbutidos(0.0);

        DTOGeracaoTitulos gerado = serviceGeracao.gerarTitulos(dto, opcoes);

        // One title per instalment: the first is due exactly on the initial due date, and the last
        // is numbered 3.
        assertEquals(3, gerado.getTitulos().size());
        DTOTitulo primeiro = gerado.getTitulos().getFirst();
        assertEquals(cliente.getIdentificador(), primeiro.getPessoaIdentificador());
        assertEquals(vencimento, primeiro.getDataVencimento());
        assertEquals((short) 3, gerado.getTitulos().getLast().getNumParcTituloEstnota());
        // The first title's first management entry is expected to hold 300.0, the full value
        // given, not 100.0 per instalment.
        assertEquals(300.0, primeiro.getLancCtbGerencial().getFirst().getValor(), 0.001);
    }
}
