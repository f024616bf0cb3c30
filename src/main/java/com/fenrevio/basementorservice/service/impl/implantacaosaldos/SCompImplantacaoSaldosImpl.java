/*
 * An ImplantacaoSaldos is built in memory from a ControleEntregaEquipamento and attached to it,
 * without being saved here. Each equipment item becomes one ItemImplantaSaldo holding exactly one
 * GradeItemImpSaldo. When the returned item leads through its delivery to a requisition with
 * items, the unit value comes from the matching requisition items. Otherwise it is the stock
 * average price at the delivery date. Lombok's AllArgsConstructor injects the one
 * ServiceSaldoEstoqueImpl field.
 */
package com.fenrevio.basementorservice.service.impl.implantacaosaldos;

import com.fenrevio.basementor.model.vo.ControleEntregaEquipamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemImpSaldo;
import com.fenrevio.basementor.model.vo.ImplantacaoSaldos;
import com.fenrevio.basementor.model.vo.ItemControleEquipamento;
import com.fenrevio.basementor.model.vo.ItemImplantaSaldo;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompImplantacaoSaldosImpl extends ServiceGenericImpl {

    //<editor-fold defaultstate="collapsed" desc="Services">
    ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;
    //</editor-fold>

    public void criarImplantacaoSaldo(ControleEntregaEquipamento vo) {
        // Only the date, company and movement date are set on the header. The items are filled in
        // next, and persisting is left to whoever saves the delivery.
        ImplantacaoSaldos implantacaoSaldos = new ImplantacaoSaldos();
        implantacaoSaldos.setDataCadastro(new Date());
        implantacaoSaldos.setEmpresa(vo.getEmpresa());
        implantacaoSaldos.setDataEntradaSaida(vo.getDataEntrega());

        criarItemImplantaSaldo(vo, implantacaoSaldos);
        // The items are attached before the header is linked to the delivery, so the delivery
        // never points at a header without items.
        vo.setImplantacaoSaldos(implantacaoSaldos);
    }

    private void criarItemImplantaSaldo(ControleEntregaEquipamento vo, ImplantacaoSaldos implantacaoSaldos) {
        // One ItemImplantaSaldo per equipment item, in stream order. An empty equipment list gives
        // an empty item list.
        List<ItemImplantaSaldo> itemImplantaSaldo = vo.getItemControleEquipamentos().stream().map(i -> {
            ItemImplantaSaldo item = new ItemImplantaSaldo();
            // Product and unit come from the item's GradeCor chain, so a null gradeCor or
            // produtoGrade throws a NullPointerException here.
            item.setProduto(i.getGradeCor().getProdutoGrade().getProduto());
            item.setUnidadeMedida(i.getGradeCor().getProdutoGrade().getProduto().getUnidadeMedida());
            item.setQuantidadeTotal(i.getQuantidade());
            item.setCentroEstoque(i.getCentroEstoque());
            item.setImplantacaoSaldos(implantacaoSaldos);
            criarGradeItemImpSaldo(i, item, vo.getDataEntrega(), vo.getEmpresa());
            return item;
        }).collect(Collectors.toList());

        implantacaoSaldos.setItemImplantaSaldo(itemImplantaSaldo);
    }

    private void criarGradeItemImpSaldo(ItemControleEquipamento itemControleEquipamento, ItemImplantaSaldo itemImplantaSaldo, Date dataEntrega, Empresa empresa) {
        List<GradeItemImpSaldo> listGradeItemImpSaldos = new ArrayList<>();

        GradeItemImpSaldo gradeItemImpSaldo = new GradeItemImpSaldo();
        gradeItemImpSaldo.setQuantidade(itemControleEquipamento.getQuantidade());
        gradeItemImpSaldo.setGradeCor(itemControleEquipamento.getGradeCor());
        gradeItemImpSaldo.setLoteFabricacao(itemControleEquipamento.getLoteFabricacao());
        gradeItemImpSaldo.setItemImplantaSaldo(itemImplantaSaldo);
        gradeItemImpSaldo.setDataMovimentacao(dataEntrega);
        gradeItemImpSaldo.setEmpresa(empresa);
        gradeItemImpSaldo.setCentroEstoque(itemControleEquipamento.getCentroEstoque());

        // Starts at zero. It is replaced on the fallback path or by each matching requisition
        // item.
        Double valorMedio = 0D;

        // Any missing link in the chain (returned item, its delivery, its requisition, or
        // requisition items with data) falls back to the stock average price at the delivery date.
        if (isNull(itemControleEquipamento.getItemDevolvido())
                || isNull(itemControleEquipamento.getItemDevolvido().getControleEntregaEquipamento())
                || isNull(itemControleEquipamento.getItemDevolvido().getControleEntregaEquipamento().getRequisicao())
                || !isWithData(itemControleEquipamento.getItemDevolvido().getControleEntregaEquipamento().getRequisicao().getItensRequisicao())) {
            valorMedio = serviceSaldoEstoqueImpl.findPrecoMedioIdProduto(itemControleEquipamento.getGradeCor().getProdutoGrade().getProduto().getIdentificador(), empresa.getIdentificador(), dataEntrega);
            gradeItemImpSaldo.setValorUnitario(valorMedio);
        } else {
            // Each requisition item whose product equals the returned item's product overwrites
            // the value, so with several matches the last one wins. With no match,
            // setValorUnitario is not called on this path.
            for (ItemRequisicao itemRequisicao : itemControleEquipamento.getItemDevolvido().getControleEntregaEquipamento().getRequisicao().getItensRequisicao()) {
                if (isEquals(itemControleEquipamento.getItemDevolvido().getGradeCor().getProdutoGrade().getProduto(), itemRequisicao.getProduto())) {
                    valorMedio = itemRequisicao.getValorPrecoMedioCont();
                    // A negative requisition average is replaced by the stock average price at the
                    // requisition's date, not the delivery date. For example, -2.5 triggers the
                    // lookup.
                    if (ToolMethods.isNegative(valorMedio)) {
                        valorMedio = serviceSaldoEstoqueImpl.findPrecoMedioIdProduto(itemRequisicao.getProduto().getIdentificador(), empresa.getIdentificador(), itemRequisicao.getRequisicao().getDataRequisicao());
                    }
                    gradeItemImpSaldo.setValorUnitario(valorMedio);
                }
            }
        }

        // Copied from the grade entry, so the item and its single grade always carry the same unit
        // value.
        itemImplantaSaldo.setValorUnitario(gradeItemImpSaldo.getValorUnitario());

        listGradeItemImpSaldos.add(gradeItemImpSaldo);
        itemImplantaSaldo.setGradeItem(listGradeItemImpSaldos);
    }
}
