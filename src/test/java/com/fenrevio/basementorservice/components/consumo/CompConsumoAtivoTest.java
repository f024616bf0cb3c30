/*
 * Builds an asset consumption from a maintenance OS closing with CompConsumoAtivo and checks its
 * items. The test saves maintenance options that have a default stock centre and a stock write-off
 * option. It nests planned parts in a procedure inside a service of the closing, then calls
 * criarAtualizarConsumoAtivo, which links the consumption to the closing. It then calls the method
 * again for a closing with no services, which leaves that closing with no consumption.
 */
package com.fenrevio.basementorservice.components.consumo;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstOpManutencEquipOp;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquipOp;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.Procedimento;
import com.fenrevio.basementor.model.vo.ProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Asset consumption from an OS closing: each planned part becomes an item keyed by product,
 * movement type and stock centre (a later one with the same key adds to the earlier), external
 * consumption keeps the planned price, a part without a centre takes the maintenance options'
 * one; a closing without parts has no consumption. The company here writes off stock by invoice,
 * so no requisition is made.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompConsumoAtivoTest {

    @Autowired
    CompConsumoAtivo compConsumoAtivo;

    /**
     * Builds a planned part. Every part gets the same movement type 0, so parts differ only by
     * grade and centre when items are keyed.
     */
    private static ProdutoPrevManutencao peca(GradeCor grade, CentroEstoque centro, double qtd, double valor) {
        ProdutoPrevManutencao p = new ProdutoPrevManutencao();
        p.setGradeCor(grade);
        p.setCentroEstoque(centro);
        p.setQtdReal(qtd);
        p.setValorUnitario(valor);
        p.setTipoMovProdutoCons((short) 0);
        return p;
    }

    @Test
    void consumptionFromTheClosingsPlannedParts() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        CentroEstoque oficina = FixturesSuprimentos.centroEstoque(empresa, "Oficina");
        CentroEstoque almox = FixturesSuprimentos.centroEstoque(empresa, "Almoxarifado");
        OpcoesManutencEquip opcoes = new OpcoesManutencEquip();
        opcoes.setEmpresa(empresa);
        opcoes.setCentroEstoque(almox);
        // The write-off type option with value "1" is the setting under which no requisition is
        // expected.
        OpcoesManutencEquipOp porNota = new OpcoesManutencEquipOp();
        porNota.setCodigo(EnumConstOpManutencEquipOp.TIPO_BAIXA_ESTOQUE.getCodigo());
        porNota.setValor("1");
        porNota.setOpcoesManutencEquip(opcoes);
        opcoes.getOpcoesManutencEquipOp().add(porNota);
        // The option entry is linked both ways, through the list and the back-reference, before
        // the options are saved.
        save(opcoes);
        GradeCor filtro = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Filtro"));
        GradeCor oleo = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Óleo"));

        OrdemServico os = new OrdemServico();
        os.setEmpresa(empresa);
        FechamentoOrdemServico fechamento = new FechamentoOrdemServico();
        fechamento.setEmpresa(empresa);
        fechamento.setOrdemServico(os);
        fechamento.setDataFechamento(new Date());
        Procedimento troca = new Procedimento();
        // The two filter parts share a grade and a centre and must merge into one item. The oil
        // part has no centre and must take the options' centre.
        troca.getProdutosPrevisaoManutencao().add(peca(filtro, oficina, 2.0, 10.0));
        troca.getProdutosPrevisaoManutencao().add(peca(filtro, oficina, 3.0, 12.0));
        troca.getProdutosPrevisaoManutencao().add(peca(oleo, null, 4.0, 12.5));
        ServicoProcedimento servico = new ServicoProcedimento();
        servico.getProcedimento().add(troca);
        fechamento.getServicoProcedimentos().add(servico);

        ConsumoAtivo consumo = compConsumoAtivo.criarAtualizarConsumoAtivo(fechamento, opcoes);

        assertSame(consumo, fechamento.getConsumoAtivo());
        assertEquals(2, consumo.getItemConsumoAtivo().size());
        ItemConsumoAtivo itemFiltro = consumo.getItemConsumoAtivo().get(0);
        // The merged filter item has quantity 2 + 3 = 5 and value 2 × 10.0 + 3 × 12.0 = 56.0, with
        // each part kept as its own grade line.
        assertEquals(5.0, itemFiltro.getQuantidadeTotal(), 0.001);
        assertEquals(56.0, itemFiltro.getValorTotal(), 0.001);
        assertEquals(2, itemFiltro.getGradeItemConsumoAtivo().size());
        ItemConsumoAtivo itemOleo = consumo.getItemConsumoAtivo().get(1);
        // The oil value is 4 × 12.5 = 50.0.
        assertEquals(50.0, itemOleo.getValorTotal(), 0.001);
        // Compared by identifier, so any object for the same stored centre passes.
        assertEquals(almox.getIdentificador(), itemOleo.getCentroEstoque().getIdentificador());
        assertNull(consumo.getRequisicao());

        // A closing whose services list is empty is handed the earlier consumption and comes back
        // with none.
        FechamentoOrdemServico semPecas = new FechamentoOrdemServico();
        semPecas.setEmpresa(empresa);
        semPecas.setOrdemServico(os);
        semPecas.setConsumoAtivo(consumo);
        compConsumoAtivo.criarAtualizarConsumoAtivo(semPecas, opcoes);
        assertNull(semPecas.getConsumoAtivo());
    }
}
