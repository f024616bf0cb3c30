/*
 * Swaps the product of warehouse request items, and the colour grade of each of their grade lines,
 * for another product. The first replaced product and grade are kept in the "original" fields so
 * that a swap can be undone. substituirProdutos handles requests whose company differs from the
 * logged-in one, and the private substituir finds each item's target product through
 * serviceDeParaFornecedor. The public substituir sets a given product, or with null restores the
 * saved originals. In every case the grade lines are matched by colour against the new product's
 * grades from serviceGradeCorImpl, and a colour with no match raises ExceptionInvalidData.
 */
package com.fenrevio.basementorservice.components.pedidoalmoxarifado;

import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.deparafornecedor.ServiceDeParaFornecedorItemImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompPedidoAlmoxarifado extends BaseMethods {

    @Autowired
    private ServiceDeParaFornecedorItemImpl serviceDeParaFornecedor;

    @Autowired
    private ServiceGradeCorImpl serviceGradeCorImpl;

    /**
     * Substitui os produtos a serem atendidos por produtos de saida para a empresa solicitada.
     */
    public void substituirProdutos(List<PedidoAlmoxarifado> pedidos, Empresa empresaLogada) throws ExceptionInvalidData {
        for (PedidoAlmoxarifado pedido : pedidos) {
            // Requests that ToolMethods.isEquals reports as belonging to the logged-in company are
            // skipped and keep their products.
            if (!ToolMethods.isEquals(pedido.getEmpresa(), empresaLogada)) {
                //Verifica se tem depara.
                substituir(pedido, empresaLogada);
            }
        }
    }

    /**
     * Each item is looked up by the request's operation nature, the item product, the request
     * company and the logged-in company's person. Items with no mapping, or with a mapping that
     * has no output product, are left unchanged.
     */
    private void substituir(PedidoAlmoxarifado pedido, Empresa empresaLogada) throws ExceptionInvalidData {
        for (ItemPedidoAlmoxarifado pedidoItem : pedido.getItensPedido()) {
            DeParaFornecedorItem depara = serviceDeParaFornecedor.getDeParaFornecedorItem(pedido.getNaturezaOperacao(), pedidoItem.getProduto(), pedido.getEmpresa(), empresaLogada.getPessoa());
            if (depara != null && depara.getProdutoSaida() != null) {
                // The original is recorded only the first time. After two swaps it still holds the
                // very first product, so a restore returns to that product and not to the
                // intermediate one.
                if (pedidoItem.getProdutoOriginal() == null) {
                    pedidoItem.setProdutoOriginal(pedidoItem.getProduto());
                }
                pedidoItem.setProduto(depara.getProdutoSaida());
                // The grades are read for the product just set, because each grade line must end
                // up pointing at a grade of the new product.
                List<GradeCor> grades = serviceGradeCorImpl.get(pedidoItem.getProduto());
                List<GradeItemPedidoAlmoxarifado> gradesItemPed = pedidoItem.getGradesItensAlmoxarifado();
                for (GradeItemPedidoAlmoxarifado grItem : gradesItemPed) {
                    // Only the colour is compared, and the first grade of the new product with
                    // that colour wins. For example, if the new product has two grades in the
                    // line's colour, the first one in the service's list is used.
                    Optional<GradeCor> found = grades.stream().filter(i -> ToolMethods.isEquals(i.getCor(), grItem.getGradeCor().getCor())).findFirst();
                    if (found.isPresent()) {
                        if (grItem.getGradeCorOriginal() == null) {
                            grItem.setGradeCorOriginal(grItem.getGradeCor());
                        }
                        grItem.setGradeCor(found.get());
                    } else {
                        // The original and the new product are the message arguments. By this
                        // point the item's product and any earlier grade lines are already
                        // replaced, so the item stays partly swapped when the exception leaves.
                        throw new ExceptionInvalidData("01-02-00716", new Object[]{pedidoItem.getProdutoOriginal(), pedidoItem.getProduto()});
                    }
                }
            }
        }
    }

    /**
     * Passing null undoes an earlier swap. Passing a product swaps to it under the same
     * colour-matching rules as the mapping-driven path.
     */
    public void substituir(ItemPedidoAlmoxarifado pedidoItem, Produto produto) throws ExceptionInvalidData {
        if (produto == null) {
            // An item with no recorded original has never been swapped, so it and its grade lines
            // are left untouched.
            if (pedidoItem.getProdutoOriginal() != null) {
                pedidoItem.setProduto(pedidoItem.getProdutoOriginal());
                pedidoItem.setProdutoOriginal(null);
                for (GradeItemPedidoAlmoxarifado grItem : pedidoItem.getGradesItensAlmoxarifado()) {
                    if (grItem.getGradeCorOriginal() != null) {
                        grItem.setGradeCor(grItem.getGradeCorOriginal());
                    }
                    // The saved grade is cleared on every line, including lines that had none,
                    // which returns the item fully to its unswapped state.
                    grItem.setGradeCorOriginal(null);
                }
            }
        } else {
            // As in the mapping path, only the first original is kept, so repeated explicit swaps
            // still restore to the starting product.
            if (pedidoItem.getProdutoOriginal() == null) {
                pedidoItem.setProdutoOriginal(pedidoItem.getProduto());
            }
            pedidoItem.setProduto(produto);
            List<GradeCor> grades = serviceGradeCorImpl.get(pedidoItem.getProduto());
            List<GradeItemPedidoAlmoxarifado> gradesItemPed = pedidoItem.getGradesItensAlmoxarifado();
            for (GradeItemPedidoAlmoxarifado grItem : gradesItemPed) {
                Optional<GradeCor> found = grades.stream().filter(i -> ToolMethods.isEquals(i.getCor(), grItem.getGradeCor().getCor())).findFirst();
                if (found.isPresent()) {
                    if (grItem.getGradeCorOriginal() == null) {
                        grItem.setGradeCorOriginal(grItem.getGradeCor());
                    }
                    grItem.setGradeCor(found.get());
                } else {
                    // Same failure as the mapping path: the product and the earlier grade lines
                    // have already changed when this is thrown.
                    throw new ExceptionInvalidData("01-02-00716", new Object[]{pedidoItem.getProdutoOriginal(), pedidoItem.getProduto()});
                }
            }

        }
    }
}
