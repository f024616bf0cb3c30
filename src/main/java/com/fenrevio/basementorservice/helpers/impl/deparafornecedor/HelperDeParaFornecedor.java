/*
 * Maps the items of an incoming NF-e XML onto local products through supplier "de-para" records.
 * findDeParaFornecedor picks the supplier mapping from the most specific match down to the least
 * specific. When nothing matches, it creates and saves a default mapping.
 * findDeParaFornecedorItemPorXML then resolves each det element to an item mapping: by supplier
 * code, then by barcode, then by a product lookup governed by the billing options, and finally a
 * blank item. Service beans are fetched from ConfApplicationContext on each call, and an instance
 * only holds the one DeParaFornecedor given to its constructor or to build.
 */
package com.fenrevio.basementorservice.helpers.impl.deparafornecedor;

import com.fenrevio.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.DeParaFornecedor;
import com.fenrevio.basementor.model.vo.DeParaFornecedorEmpresa;
import com.fenrevio.basementor.model.vo.DeParaFornecedorForn;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.deparafornecedor.ServiceDeParaFornecedorImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceDeParaFornecedor;
import com.fenrevio.basementorservice.service.interfaces.ServiceProduto;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class HelperDeParaFornecedor extends DaoGenericEntityImpl<DeParaFornecedor, Long> implements AbstractHelper<DeParaFornecedor> {

    private DeParaFornecedor deParaFornecedor;

    /**
     * Every getChild lookup uses this namespace. Each det must carry prod with cProd, cEAN and
     * xProd in it; otherwise getChild returns null and the call chain throws.
     */
    private static final Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    public HelperDeParaFornecedor(DeParaFornecedor deParaFornecedor) {
        this.deParaFornecedor = deParaFornecedor;
    }

    @Override
    public DeParaFornecedor get() {
        return deParaFornecedor;
    }

    /**
     * Tries supplier plus company plus output nature, then supplier plus company, then supplier
     * alone, and the first non-null result wins. If every level misses, including levels skipped
     * because an input was null, a default mapping is created and saved.
     */
    public static DeParaFornecedor findDeParaFornecedor(
            UnidadeFatFornecedor unidadeFatFornecedor,
            NaturezaOperacao natOperacaoSaida,
            Empresa empresa) {
        DeParaFornecedor dePara = findDeParaFornEmpresaNatOp(unidadeFatFornecedor, natOperacaoSaida, empresa);
        if (dePara != null) return dePara;
        dePara = findDeParaFornEmpresa(unidadeFatFornecedor, empresa);
        if (dePara != null) return dePara;
        dePara = findDeParaForn(unidadeFatFornecedor);
        if (dePara != null) return dePara;
        return criarDeParaPadrao(unidadeFatFornecedor, natOperacaoSaida, empresa);
    }

    private static DeParaFornecedor findDeParaFornEmpresaNatOp(
            UnidadeFatFornecedor unidadeFatFornecedor,
            NaturezaOperacao natOperacaoSaida,
            Empresa empresaDestino) {
        // A null argument skips this level instead of querying with it.
        if (unidadeFatFornecedor == null || natOperacaoSaida == null || empresaDestino == null) return null;
        ServiceDeParaFornecedorImpl service = ConfApplicationContext.getBean(ServiceDeParaFornecedorImpl.class);
        return service.findDeParaFornEmpresaNatSaida(unidadeFatFornecedor, empresaDestino, natOperacaoSaida);
    }

    private static DeParaFornecedor findDeParaFornEmpresa(UnidadeFatFornecedor unidadeFatFornecedor, Empresa empresaDestino) {
        if (unidadeFatFornecedor == null || empresaDestino == null) return null;
        ServiceDeParaFornecedorImpl service = ConfApplicationContext.getBean(ServiceDeParaFornecedorImpl.class);
        return service.findDeParaFornEmpresa(unidadeFatFornecedor, empresaDestino);
    }

    private static DeParaFornecedor findDeParaForn(UnidadeFatFornecedor unidadeFatFornecedor) {
        if (unidadeFatFornecedor == null) return null;
        ServiceDeParaFornecedorImpl service = ConfApplicationContext.getBean(ServiceDeParaFornecedorImpl.class);
        return service.findDeParaFornecedor(unidadeFatFornecedor);
    }

    /**
     * Builds a mapping for the supplier with a link row to the supplier, plus a link to the
     * company when empresa is non-null. Each child's back-reference is set before it is added.
     * unidadeFatFornecedor must be non-null here, because its supplier is read directly. Callers
     * get the instance that saveOrUpdate returns.
     */
    private static DeParaFornecedor criarDeParaPadrao(UnidadeFatFornecedor unidadeFatFornecedor, NaturezaOperacao natOperacaoSaida, Empresa empresa) {
        DeParaFornecedor d = new DeParaFornecedor();
        d.setFornecedor(unidadeFatFornecedor.getFornecedor());
        d.setDataCadastro(new Date());
        d.setNaturezaOperacaoSaida(natOperacaoSaida);

        DeParaFornecedorForn df = new DeParaFornecedorForn();
        df.setFornecedor(unidadeFatFornecedor.getFornecedor());
        df.setDeParaFornecedor(d);

        d.getFornecedores().add(df);

        if (empresa != null) {
            DeParaFornecedorEmpresa de = new DeParaFornecedorEmpresa();
            de.setEmpresa(empresa);
            de.setDeParaFornecedor(d);
            d.getEmpresas().add(de);
        }

        ServiceDeParaFornecedorImpl service = ConfApplicationContext.getBean(ServiceDeParaFornecedorImpl.class);
        return d = service.saveOrUpdate(d);
    }

    /**
     * Returns one item for each element of lista, in the same order. The supplier mapping is
     * resolved once before the loop and shared by every item.
     */
    public static List<DeParaFornecedorItem> findDeParaFornecedorItemPorXML(
            UnidadeFatFornecedor unidadeFatFornecedor,
            NaturezaOperacao natOperacaoSaida, Empresa empresa, List<Element> lista,
            Short formatarCodigoBarras, Short sincronizarCodigoProduto, OpcoesFaturamento op) {

        DeParaFornecedor dePara = findDeParaFornecedor(unidadeFatFornecedor, natOperacaoSaida, empresa);

        List<DeParaFornecedorItem> listaDePara = new ArrayList<>();

        // Each entry is cast to Element, so lista must hold only Element objects.
        for (Object obj : lista) {

            Element det = (Element) obj;
            DeParaFornecedorItem deParaItem = null;

            String codigo = det.getChild("prod", n).getChild("cProd", n).getText();
            String codigoBarras = det.getChild("prod", n).getChild("cEAN", n).getText();
            String descricao = det.getChild("prod", n).getChild("xProd", n).getText();

            // The null check comes first because comparing the Short with 1 unboxes it.
            if ((formatarCodigoBarras != null) && (formatarCodigoBarras == 1)) {
                codigoBarras = ToolString.removerZerosAEsquerda(codigoBarras);
            }

            // First lookup: an item of this mapping stored under the supplier's product code.
            deParaItem = findDeParaItem(dePara, codigo);

            // Second lookup: an item whose input product is found by barcode.
            if (deParaItem == null) deParaItem = gerarDeParaPorCodigoBarras(codigoBarras, codigo, dePara);

            Produto p = null;
            // The product is looked up in two cases: no item exists yet and the mapping uses a
            // different product, or sync is on. In the sync case the lookup happens even when an
            // item was already found, and p then goes unused.
            if ((deParaItem == null && ToolMethods.isEquals(dePara.getUtilizaProdutoDiferente(), (short) 1))
                    || ToolMethods.isEquals(sincronizarCodigoProduto, (short) 1)) {

                p = findProduto(codigo, op);

            }
            // When a different product is in use, looks for an item whose output product is p.
            if ((deParaItem == null) && (p != null) && (ToolMethods.isEquals(dePara.getUtilizaProdutoDiferente(), (short) 1))) {
                deParaItem = findDeParaItemProdutoSaida(dePara, p);
            }

            // With sync on and still no item, builds one that points to p as its input product.
            if ((deParaItem == null) && (p != null) && (ToolMethods.isEquals(sincronizarCodigoProduto, (short) 1))) {
                deParaItem = new DeParaFornecedorItem();
                deParaItem.setDeParaFornecedor(dePara);
                deParaItem.setCodigo(codigo);
                deParaItem.setDescricaoXML(descricao);
                deParaItem.setElement(det);
                deParaItem.setProdutoEntrada(p);
            }

            // Last resort: an item with no product, carrying only the XML data.
            if (deParaItem == null) {
                deParaItem = new DeParaFornecedorItem();
                deParaItem.setDeParaFornecedor(dePara);
                deParaItem.setCodigo(codigo);
                deParaItem.setDescricaoXML(descricao);
                deParaItem.setElement(det);
            }
            // Code, description and element are set again even on items that were found, so every
            // item reflects its own XML entry.
            deParaItem.setDescricaoXML(descricao);
            deParaItem.setCodigo(codigo);
            deParaItem.setElement(det);

            // Any getAtivo value other than 1 counts as inactive. An inactive operation nature is
            // dropped together with the fiscal model.
            if ((deParaItem.getNaturezaOperacao() != null)
                    && (deParaItem.getNaturezaOperacao().getAtivo() != 1)) {
                deParaItem.setNaturezaOperacao(null);
                deParaItem.setModeloFiscal(null);
            }

            // A fiscal model is also dropped on its own when it alone is inactive.
            if ((deParaItem.getModeloFiscal() != null)
                    && (deParaItem.getModeloFiscal().getAtivo() != 1)) {
                deParaItem.setModeloFiscal(null);
            }

            listaDePara.add(deParaItem);

        }

        return listaDePara;

    }

    private static DeParaFornecedorItem findDeParaItem(DeParaFornecedor dePara, String codigo) {
        ServiceDeParaFornecedor serviceDeParaFornecedor = ConfApplicationContext.getBean(ServiceDeParaFornecedor.class);
        return serviceDeParaFornecedor.findDeParaFornecedorItemPorCodigo(dePara, codigo);
    }

    /**
     * Returns null when the barcode is null, empty or "SEM GTIN" in any case, or when no product
     * carries that barcode. Otherwise builds an item with the supplier code, the mapping and the
     * found product as its input product.
     */
    private static DeParaFornecedorItem gerarDeParaPorCodigoBarras(
            String codigoBarras, String codigo, DeParaFornecedor deParaForn) {
        DeParaFornecedorItem deParaItem = null;
        if ((codigoBarras != null) && !codigoBarras.isEmpty() && !codigoBarras.equalsIgnoreCase("SEM GTIN")) {
            ServiceProduto service = ConfApplicationContext.getBean(ServiceProduto.class);
            Produto p = service.getByCodigoBarras(codigoBarras);
            if (p != null) {
                deParaItem = new DeParaFornecedorItem();
                deParaItem.setCodigo(codigo);
                deParaItem.setDeParaFornecedor(deParaForn);
                deParaItem.setProdutoEntrada(p);
            }
        }
        return deParaItem;
    }

    private static DeParaFornecedorItem findDeParaItemProdutoSaida(DeParaFornecedor dePara, Produto p) {
        ServiceDeParaFornecedor serviceDeParaFornecedor
                = ConfApplicationContext.getBean(ServiceDeParaFornecedor.class);
        return serviceDeParaFornecedor.findDeParaFornecedorItemPorProdutoSaida(dePara, p);
    }

    /**
     * Tries the code as auxiliary code first, then as a numeric id. With both options off the
     * result is null. A non-numeric code also gives null; a failure in the id lookup is thrown.
     */
    private static Produto findProduto(String codigo, OpcoesFaturamento op) {

        Produto p = null;
        ServiceProduto service = ConfApplicationContext.getBean(ServiceProduto.class);

        // op must be non-null, because both options are read from it.
        if (ToolMethods.isEquals(op.getUsarCodigoAuxProduto(), EnumConstantsMentorSimNao.SIM.getValue())) {

            p = service.getByCodigoAuxiliar(codigo);
            if (p != null) return p;

        }
        if (ToolMethods.isEquals(op.getUsarIdProduto(), EnumConstantsMentorSimNao.SIM.getValue())) {
            try {
                Long idProduto = Long.valueOf(codigo);
                p = service.getByIdentificadorCastLong(idProduto);
            } catch (NumberFormatException ex) {
                return null;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        return p;

    }

    /**
     * Replaces the held mapping and returns this, so calls can be chained.
     */
    @Override
    public HelperDeParaFornecedor build(DeParaFornecedor deParaFornecedor) {
        this.deParaFornecedor = deParaFornecedor;
        return this;
    }

}
