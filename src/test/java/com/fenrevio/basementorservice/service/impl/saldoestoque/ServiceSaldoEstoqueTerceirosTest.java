/*
 * Integration test that saves a partner, a movement type, a nature of operation, an own invoice
 * with one item and a grade line of 10 units at 12, a parent third-party stock record for that
 * grade line, and a return of 4 units linked to the parent. The single fx.save call lists each
 * object after the objects it references. It then queries findSaldosEstoqueTerceiros for that
 * partner after the return, before the return, and for another stock kind.
 */
package com.fenrevio.basementorservice.service.impl.saldoestoque;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EstoqueTerceiros;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TipoMovimento;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Third-party stock: the goods sent to a partner on an own invoice less what came back against
 * that remittance, as SALDO_ESTOQUE_TERCEIROS gives it to ServiceSaldoEstoqueImpl.findSaldosEstoqueTerceiros.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSaldoEstoqueTerceirosTest {

    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void remittanceLessReturnsUpToTheDate() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        GradeCor grade = fx.produto(empresa, 1, 1);
        Produto produto = grade.getProdutoGrade().getProduto();
        // Complement and partner point at each other, but only the partner is passed to save.
        Complemento complemento = new Complemento();
        complemento.setCnpj("11222333000181");
        Pessoa parceiro = new Pessoa();
        // The unique suffix makes each run's partner name distinct.
        parceiro.setNome("Industrializador " + DbObjFixtures.unico());
        parceiro.setAtivo((short) 1);
        parceiro.setComplemento(complemento);
        complemento.setPessoa(parceiro);
        TipoMovimento tipo = new TipoMovimento();
        NaturezaOperacao remessa = new NaturezaOperacao();
        remessa.setDescricao("Remessa para industrializacao");
        remessa.setEntradaSaida((short) 1);
        // The same stock kind, 1, is passed to the first two queries; the query with kind 2 finds
        // nothing.
        remessa.setTipoEstoque(1);
        remessa.setTipoMovimento(tipo);
        remessa.setNumeroDias(180);
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.setEmpresa(empresa);
        nota.setNaturezaOperacao(remessa);
        nota.setDataEmissaoNota(dia(2024, 3, 1));
        nota.setSerie("1");
        nota.setNumeroNota(4512);
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setNotaFiscalPropria(nota);
        item.setProduto(produto);
        item.setUnidadeMedida(produto.getUnidadeMedida());
        // Unit value 12 with the grade line's quantity 10 means the invoice covers 120.
        item.setValorUnitario(12d);
        GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria(grade);
        g.setItemNotaFiscalPropria(item);
        g.setEmpresa(empresa);
        g.setQuantidade(10d);
        g.setDataEntradaSaida(dia(2024, 3, 1));
        g.setEntradaSaida((short) 1);
        g.setMovimentacaoFisica((short) 0);
        // The parent record is the 10 units sent, tied to the invoice's grade line, so the query
        // can report that invoice.
        EstoqueTerceiros mae = new EstoqueTerceiros();
        mae.setEmpresa(empresa);
        mae.setPessoaParceiro(parceiro);
        mae.setNaturezaOperacao(remessa);
        mae.setGradeItemNotaPropria(g);
        mae.setData(dia(2024, 3, 1));
        mae.setQuantidade(10d);
        // Linked to the parent through setEstoqueTerceirosMae and dated 20 March, so it counts
        // only at later query dates.
        EstoqueTerceiros retorno = new EstoqueTerceiros();
        retorno.setEmpresa(empresa);
        retorno.setPessoaParceiro(parceiro);
        retorno.setEstoqueTerceirosMae(mae);
        retorno.setData(dia(2024, 3, 20));
        retorno.setQuantidade(4d);
        fx.save(parceiro, tipo, remessa, nota, item, g, mae, retorno);

        // The partner range starts and ends on the same identifier, and the query date 31 March
        // falls after the return.
        List<HashMap> saldos = serviceSaldoEstoque.findSaldosEstoqueTerceiros(parceiro.getIdentificador(), parceiro.getIdentificador(),
                (short) 1, dia(2024, 3, 31), empresa.getIdentificador(), produto.getIdentificador(), tipo.getIdentificador());
        // One row for the one remittance.
        assertEquals(1, saldos.size());
        HashMap s = saldos.get(0);
        // 10 sent less 4 returned is 6.
        assertEquals(6d, ((Number) s.get("QUANTIDADE_SALDO")).doubleValue(), 1e-9);
        // 72 is the remaining 6 units times the unit value 12, not the invoice's 10 x 12 = 120.
        assertEquals(72d, ((Number) s.get("VALOR_TOTAL_NOTA_PROPRIA")).doubleValue(), 1e-9);
        // The row links back to the invoice and to the parent record.
        assertEquals(nota.getIdentificador(), ((Number) s.get("ID_NOTA_PROPRIA")).longValue());
        assertEquals(mae.getIdentificador(), ((Number) s.get("ID_ESTOQUE_TERC_NOTA_PROPRIA")).longValue());
        // Before the return the whole remittance was with the partner.
        assertEquals(10d, ((Number) serviceSaldoEstoque.findSaldosEstoqueTerceiros(parceiro.getIdentificador(), parceiro.getIdentificador(),
                (short) 1, dia(2024, 3, 10), empresa.getIdentificador(), produto.getIdentificador(), tipo.getIdentificador())
                .get(0).get("QUANTIDADE_SALDO")).doubleValue(), 1e-9);
        // Another kind of stock holds nothing.
        assertEquals(0, serviceSaldoEstoque.findSaldosEstoqueTerceiros(parceiro.getIdentificador(), parceiro.getIdentificador(),
                (short) 2, dia(2024, 3, 31), empresa.getIdentificador(), produto.getIdentificador(), tipo.getIdentificador()).size());
    }
}
