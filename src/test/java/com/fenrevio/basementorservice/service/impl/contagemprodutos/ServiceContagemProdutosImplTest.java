/*
 * Sets up two product grades with unique barcodes and a collector of type 2 with ";" as its
 * separator. It then feeds processarDadosColetor text files of barcode;quantity lines. The first
 * call, with no count identifier, creates a count, and the second passes that identifier to add to
 * it. Results are read back through queries instead of from the returned object, and an unknown
 * collector id must raise ExceptionObjNotFound. The last part is independent of the count: it asks
 * CompAcuracidadeEstoque for an accuracy item and checks the requisition nature taken from the
 * product's accounting parametrization.
 */
package com.fenrevio.basementorservice.service.impl.contagemprodutos;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.ColetorDadosEstoque;
import com.fenrevio.basementor.model.vo.ContagemProdGrade;
import com.fenrevio.basementor.model.vo.ContagemProdProduto;
import com.fenrevio.basementor.model.vo.ContagemProdutos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemApuracidadeEstoque;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbProduto;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.components.acuracidadeestoque.CompAcuracidadeEstoque;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Inventory counting: a collector file of barcodes and quantities becomes a count, repeated
 * reads of a grade adding up, and a second file adds to the same count; an accuracy item takes the
 * product's requisition nature.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceContagemProdutosImplTest {

    @Autowired
    ServiceContagemProdutosImpl service;

    @Autowired
    CompAcuracidadeEstoque compAcuracidade;

    @Test
    void collectorReadsAddUpPerGrade() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        Usuario usuario = FixturesSuprimentos.usuario();
        GradeCor martelo = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Martelo"));
        GradeCor serrote = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Serrote"));
        String cbMartelo = "789" + FixturesSuprimentos.unico();
        String cbSerrote = "790" + FixturesSuprimentos.unico();
        martelo.setCodigoBarras(cbMartelo);
        serrote.setCodigoBarras(cbSerrote);
        ColetorDadosEstoque coletor = new ColetorDadosEstoque();
        coletor.setTipoColetor((short) 2);
        coletor.setSeparador(";");
        save(martelo, serrote, coletor);

        // There are three lines: hammer 2, saw 1,5 written with a decimal comma, and hammer again
        // 3. The two hammer reads add to 2 + 3 = 5 on one grade line, and the saw reads as 1.5.
        String arquivo = cbMartelo + ";2\n" + cbSerrote + ";1,5\n" + cbMartelo + ";3\n";
        ContagemProdutos cont = service.processarDadosColetor(arquivo, coletor.getIdentificador(), null, empresa, usuario);

        // Ordering by identifier makes the hammer product, which comes first in the file, index 0.
        // The lambda reads each product's grade list so it can be checked afterwards.
        List<ContagemProdProduto> produtos = FixturesSuprimentos.list(
                "select p from ContagemProdProduto p where p.contagemProdCentroEstoque.contagemProdutos.identificador = ?1 order by p.identificador",
                (ContagemProdProduto p) -> p.getGradesLotesContados().size(), cont.getIdentificador());
        // Two products, not three lines: the repeated hammer barcode did not create a second
        // product entry.
        assertEquals(2, produtos.size());
        ContagemProdGrade gMartelo = produtos.get(0).getGradesLotesContados().get(0);
        assertEquals(martelo.getIdentificador(), gMartelo.getGradeCor().getIdentificador());
        assertEquals(5.0, gMartelo.getQuantidadeContada());
        assertEquals(1.5, produtos.get(1).getGradesLotesContados().get(0).getQuantidadeContada());

        // a second file for the same count adds to what was counted
        service.processarDadosColetor(cbMartelo + ";1\n", coletor.getIdentificador(), cont.getIdentificador(), empresa, usuario);
        // Querying by grade instead of by count shows that the second file updated the hammer line
        // already there (5 + 1 = 6) and did not add another one.
        List<ContagemProdGrade> grades = FixturesSuprimentos.list(
                "select g from ContagemProdGrade g where g.gradeCor.identificador = ?1", null, martelo.getIdentificador());
        assertEquals(1, grades.size());
        assertEquals(6.0, grades.get(0).getQuantidadeContada());

        // -1 matches no saved collector.
        assertThrows(ExceptionObjNotFound.class,
                () -> service.processarDadosColetor(arquivo, -1L, null, empresa, usuario));

        // the accuracy item of a product without a sub-species gets the product's requisition nature
        NaturezaRequisicao natureza = new NaturezaRequisicao();
        // Links the requisition nature, for the company's group, to the hammer's product through a
        // ParametrizacaoCtbProduto entry on both sides before saving.
        ParametrizacaoCtbRequisicao param = new ParametrizacaoCtbRequisicao();
        param.setNaturezaRequisicao(natureza);
        param.setGrupoEmpresa(empresa.getGrupoEmpresa());
        ParametrizacaoCtbProduto paramProduto = new ParametrizacaoCtbProduto();
        paramProduto.setProduto(martelo.getProdutoGrade().getProduto());
        paramProduto.setParametrizacaoCtbRequisicao(param);
        param.getParametrizacaoCtbProduto().add(paramProduto);
        save(natureza, param);
        List<ItemApuracidadeEstoque> itens = new ArrayList<>();
        // The new item is appended to the list passed in, so itens.get(0) reads it; the quantity
        // given here, 6.0, comes back as its final quantity.
        compAcuracidade.newItemApuracidadeEstoque(itens, martelo, 6.0, null, FixturesSuprimentos.centroEstoque(empresa, "Ferramentas"),
                empresa, new Date(), new OpcoesEstoque());
        assertEquals(natureza.getIdentificador(), itens.get(0).getNaturezaRequisicao().getIdentificador());
        assertEquals(6.0, itens.get(0).getQuantidadeFinal());
    }
}
