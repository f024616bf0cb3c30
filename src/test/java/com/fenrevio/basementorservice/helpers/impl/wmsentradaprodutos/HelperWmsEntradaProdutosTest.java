/*
 * Runs two WMS entry checks. The first stores WMS options, a stock centre with an address tree
 * registered in the WMS, and a single-entry-address option pointing at one child address. It then
 * enters stock for a product lot and reads the WMS balance through ServiceWmsSaldoEstoqueImpl for
 * now and for two days back. The second builds an entry in memory and calls
 * HelperWmsEntradaProdutos.gerarTransfWmsEntrada to check which centre each grade of the generated
 * transfer is sent to.
 */
package com.fenrevio.basementorservice.helpers.impl.wmsentradaprodutos;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ImplantacaoSaldos;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.WmsCadastroEndereco;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoque;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoqueItem;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsOpcoesOp;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.wmscadastroendereco.ServiceWmsCadastroEnderecoImpl;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.ServiceWmsSaldoEstoqueImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * WMS storage: stock entering a stock centre registered in the WMS gets a WMS entry on the
 * configured entry address, and the WMS balance shows it per address and lot.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperWmsEntradaProdutosTest {

    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000, used to date the entry yesterday and to query
     * the balance before it.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceWmsSaldoEstoqueImpl service;

    @Autowired
    ServiceWmsCadastroEnderecoImpl serviceCadastro;

    @Autowired
    HelperWmsEntradaProdutos helper;

    /**
     * Creates an address with weight 100 and volume 1 and, when a parent is given, adds it to the
     * parent's children; only the root is set on the registration below.
     */
    private static WmsEndereco endereco(WmsEndereco pai, String codigo) {
        WmsEndereco e = new WmsEndereco();
        e.setCodigo(codigo);
        e.setPeso(100.0);
        e.setVolume(1.0);
        if (pai != null) {
            pai.getChildren().add(e);
        }
        return e;
    }

    @Test
    void stockEnteringAWmsCentreLandsOnTheEntryAddress() {
        Empresa empresa = FixturesSuprimentos.empresa();
        WmsOpcoes op = new WmsOpcoes();
        op.setEmpresa(empresa);
        op.setMascara("9.99");
        op.setEfetuarEntradaWmsAuto(1.0);
        op.setEfetivarEntradaWmsAuto((short) 1);
        save(op);
        CentroEstoque centro = FixturesSuprimentos.centroEstoque(empresa, "Armazém WMS");
        // A suffix distinct per run keeps the address codes apart from rows of earlier runs, so
        // the lookup by code below picks this run's address.
        String u = FixturesSuprimentos.unico();
        WmsEndereco rua = endereco(null, "R" + u);
        WmsEndereco doca = endereco(rua, "R" + u + ".01");
        endereco(rua, "R" + u + ".02");
        WmsCadastroEndereco cad = new WmsCadastroEndereco();
        cad.setEmpresa(empresa);
        cad.setCentroEstoque(centro);
        cad.setEnderecoPrincipal(rua);
        // The validated save returns the stored registration, which replaces the local one before
        // it is linked to the centre.
        cad = serviceCadastro.saveOrUpdateValidate(cad, new ValidGenericEntitiesImpl<>()).getResult();
        centro.setWmsCadastroEndereco(cad);
        // The child address is read back from the database by its code, since only the root was
        // passed to the save; its stored identifier is what the option needs.
        doca = FixturesSuprimentos.<WmsEndereco>list("from WmsEndereco where codigo = ?1", null, doca.getCodigo()).get(0);
        WmsOpcoesOp unico = new WmsOpcoesOp();
        unico.setWmsOpcoes(op);
        unico.setCodigo(EnumConstWmsOpcoesOp.ENDERECO_UNICO_ENTRADA_WMS.getCodigo());
        // The option keeps the address identifier as text, pointing entering stock at this child
        // address.
        unico.setValor(String.valueOf(doca.getIdentificador()));
        save(centro, unico);

        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Pallet de ração"));
        LoteFabricacao lote = FixturesSuprimentos.lote(grade.getProdutoGrade().getProduto(), "W1", new Date());
        long hoje = System.currentTimeMillis();
        // Stock of 8 for the lot enters the WMS centre, dated one day back; with the automatic
        // entry options set above, a WMS entry is expected on the result.
        ImplantacaoSaldos imp = FixturesSuprimentos.estoque(empresa, grade, centro, lote, 8.0, 3.0, new Date(hoje - DIA));
        assertNotNull(imp.getWmsEntradaEstoque());

        // Balance as of now: one row, on the entry address, for the lot, with all 8 units current
        // and available.
        List<WmsSaldoEstoque> saldos = service.getSaldosEstoque(empresa, grade, new Date(hoje));
        assertEquals(1, saldos.size());
        WmsSaldoEstoque s = saldos.get(0);
        assertEquals(doca.getIdentificador(), s.getIdWmsEndereco());
        assertEquals(lote.getIdentificador(), s.getIdLoteFabricacao());
        assertEquals(8.0, s.getSaldoAtual());
        assertEquals(8.0, s.getSaldoAtualDisponivel());
        // nothing was there the day before the entry
        assertEquals(0, service.getSaldosEstoque(empresa, grade, new Date(hoje - 2 * DIA)).size());
    }

    @Test
    void aGradeWithoutAddressIsTransferredToTheCentreOfItsItemsAddress() {
        CentroEstoque origem = new CentroEstoque();
        CentroEstoque armazem = new CentroEstoque();
        WmsEndereco doca = new WmsEndereco();
        doca.setCentroEstoque(armazem);
        WmsEntradaEstoqueGrade enderecada = new WmsEntradaEstoqueGrade();
        enderecada.setQuantidade(5.0);
        enderecada.setWmsEndereco(doca);
        WmsEntradaEstoqueGrade semEndereco = new WmsEntradaEstoqueGrade();
        semEndereco.setQuantidade(3.0);
        CentroEstoque central = new CentroEstoque();
        WmsEndereco principal = new WmsEndereco();
        principal.setCentroEstoque(central);
        WmsEntradaEstoqueItem item = new WmsEntradaEstoqueItem();
        item.setWmsEndereco(principal);
        item.setQuantidadeTotal(8.0);
        item.getGrades().add(enderecada);
        item.getGrades().add(semEndereco);
        WmsEntradaEstoque entrada = new WmsEntradaEstoque();
        entrada.getItens().add(item);

        // The addressed grade goes to its own address's centre; the grade without an address goes
        // to the centre of the item's address, from the given origin, keeping its 3 units.
        helper.gerarTransfWmsEntrada(entrada, origem);

        List<GradeItemTransfCentroEstoque> grades = entrada.getTransferenciaEstEntrada()
                .getItemTransfCentroEstoque().get(0).getGradeItemTransCentroEst();
        // The transfer grades keep the order of the entry grades.
        assertEquals(2, grades.size());
        assertSame(armazem, grades.get(0).getDestino());
        assertSame(central, grades.get(1).getDestino());
        assertEquals(3.0, grades.get(1).getQuantidade());
        assertSame(origem, grades.get(1).getOrigem());
    }
}
