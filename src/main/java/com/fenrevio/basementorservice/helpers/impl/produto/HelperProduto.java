/*
 * Holds one Produto, set by build and read by get and most other methods, and derives lists and
 * values from it: the active units of measure, color grades and barcodes, the dynamic options, the
 * reference code and the PIS/COFINS revenue nature. The product stays in an instance field until
 * the next build call, so callers build before each use. A few methods ignore the held product and
 * work only on their arguments: the id-or-auxiliary code choice, the requisition-nature dedup, the
 * cost DTO conversion and the maximum-quantity calculation.
 */
package com.fenrevio.basementorservice.helpers.impl.produto;

import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemUnidadeMedida;
import com.fenrevio.basementor.model.vo.NaturezaReceitaPisCofins;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.ParamReceitaPisCofinsNatReceita;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.ProdutoOpcoesOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.produto.web.DTOCustoProdutoUltimaNF;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperProduto implements AbstractHelper<Produto> {

    /**
     * Null until build is called. Most methods treat null as having no data, but getCodReferencia
     * needs it to be set.
     */
    private Produto produto;

    @Override
    public Produto get() {
        return produto;
    }

    /**
     * Returns codAux only when op is present, its usarCodAuxNfe flag equals 1 and codAux is
     * non-empty. Otherwise it returns the id as text, so a flag of 0 with id 42 gives "42".
     * idProduto must be non-null on that fallback path.
     */
    public String getStringIdOrCodAuxProduto(Long idProduto, String codAux, OpcoesFaturamento op) {
        if (op != null && op.getUsarCodAuxNfe() != null && op.getUsarCodAuxNfe() == 1 && codAux != null && !codAux.isEmpty()) {
            return codAux;
        }
        return idProduto.toString();
    }

    /**
     * Replaces the held product and returns this so calls can be chained, as in
     * build(p).getCodigosBarrasAtivos().
     */
    @Override
    public HelperProduto build(Produto data) {
        this.produto = data;
        return this;
    }

    /**
     * Puts an entry for the product's base unit first, with conversion factor 1.0, then appends
     * the active conversion units. With a null product only the active list is appended, and that
     * list is empty.
     */
    public List<ItemUnidadeMedida> getItensUnidMedidasAtivoUnProd() {
        List<ItemUnidadeMedida> toAdd = new LinkedList<>();

        if (produto != null) {
            ItemUnidadeMedida i = new ItemUnidadeMedida();
            i.setFatorConversao(1.0);
            i.setProduto(produto);
            i.setUnidadeMedida(produto.getUnidadeMedida());
            toAdd.add(i);
        }

        toAdd.addAll(this.getItensUnidadesMedidasAtivo());
        return toAdd;
    }

    /**
     * Keeps each distinct requisition nature in first-seen order, using contains and so the
     * natures' equals. list must be non-null.
     */
    public List<NaturezaRequisicao> getItensNaturezaReqProd(List<ParametrizacaoCtbRequisicao> list) {
        List<NaturezaRequisicao> listNaturezaRequiscao = new ArrayList<>();
        for (ParametrizacaoCtbRequisicao p: list) {
            if (!listNaturezaRequiscao.contains(p.getNaturezaRequisicao())) {
                listNaturezaRequiscao.add(p.getNaturezaRequisicao());
            }
        }
        return listNaturezaRequiscao;
    }

    /**
     * Keeps the unit conversions whose ativo flag ToolMethods.isAffirmative accepts, in product
     * order. The product's unit list must be non-null once a product is set.
     */
    public List<ItemUnidadeMedida> getItensUnidadesMedidasAtivo() {
        List aux = new LinkedList<>();
        if (produto == null) {
            return aux;
        }
        for (ItemUnidadeMedida it : produto.getItemUnidadeMedida()) {
            if (ToolMethods.isAffirmative(it.getAtivo())) {
                aux.add(it);
            }
        }
        return aux;
    }

    /**
     * Flattens the color grades of every product grade and keeps the active ones. Grades whose
     * color list is null or empty are skipped.
     */
    public List<GradeCor> getGradeCoresAtivas() {
        List aux = new LinkedList<>();
        if (produto == null || produto.getGradesProduto() == null || produto.getGradesProduto().isEmpty()) {
            return aux;
        }
        for (ProdutoGrade produtoGrade : produto.getGradesProduto()) {
            if (produtoGrade.getGradesCores() != null && !produtoGrade.getGradesCores().isEmpty()) {
                for (GradeCor g : produtoGrade.getGradesCores()) {
                    if (ToolMethods.isAffirmative(g.getAtivo())) {
                        aux.add(g);
                    }
                }
            }
        }
        return aux;
    }

    /**
     * Searches the product's own revenue-nature parameters first and falls back to those of its
     * NCM. The first entry whose CST incidence equals inc wins. Returns null when product or inc
     * is null, when nothing matches, or when the own list had no match and there is no NCM.
     */
    public NaturezaReceitaPisCofins getNaturezaReceitaPisCofins(IncidenciaPisCofins inc) {
        if (produto != null && inc != null) {
            for (ParamReceitaPisCofinsNatReceita p : produto.getNaturezasReceita()) {
                if (p.getParamReceitaPisCofinsCST().getIncidenciaPisCofins().equals(inc)) {
                    return p.getNaturezaReceitaPisCofins();
                }
            }
            if (produto.getNcm() == null) {
                return null;
            }
            for (ParamReceitaPisCofinsNatReceita p : produto.getNcm().getNaturezasReceita()) {
                if (p.getParamReceitaPisCofinsCST().getIncidenciaPisCofins().equals(inc)) {
                    return p.getNaturezaReceitaPisCofins();
                }
            }
        }
        return null;
    }

    public List<String> getCodigosBarrasAtivos() {
        List<String> ret = new LinkedList<>();
        if (produto == null) {
            return ret;
        }
        // Only the barcode strings of active entries are returned, in product order.
        for (CodigoBarras code : produto.getCodigoBarras()) {
            if (ToolMethods.isAffirmative(code.getAtivo())) {
                ret.add(code.getCodigoBarras());
            }
        }
        return ret;
    }

    /**
     * A null vo gives an empty DTO instead of null, so the list overload yields one empty DTO for
     * each null element.
     */
    public DTOCustoProdutoUltimaNF toDTO(CustoProdutoUltimaNF vo) {
        DTOCustoProdutoUltimaNF dto = new DTOCustoProdutoUltimaNF();
        if (vo == null) {
            return dto;
        }

        dto.setQtde(vo.getQtde());
        dto.setFornecedor(vo.getFornecedor());
        dto.setSerieNF(vo.getSerieNF());
        dto.setNumeroNF(vo.getNumeroNF());
        dto.setCentroEstoque(vo.getCentroEstoque());
        dto.setValorCusto(vo.getValorCusto());
        dto.setDataUltCompra(vo.getDataUltCompra());
        dto.setValorUltPrecoCompra(vo.getValorUltPrecoCompra());

        return dto;
    }

    /**
     * A null list gives an empty list. Otherwise elements are converted in order, one DTO per
     * element.
     */
    public List<DTOCustoProdutoUltimaNF> toDTO(List<CustoProdutoUltimaNF> custos) {
        List<DTOCustoProdutoUltimaNF> ret = new ArrayList<>();
        if (custos == null) {
            return ret;
        }

        custos.forEach(s -> {
            ret.add(this.toDTO(s));
        });

        return ret;
    }

    /**
     * Prefers codigoReferencia when it is non-empty, otherwise falls back to codigoAuxiliar, which
     * may itself be null.
     */
    public String getCodReferencia() {
        if (this.produto.getCodigoReferencia() != null && this.produto.getCodigoReferencia().length() > 0) {
            return this.produto.getCodigoReferencia();
        }
        return this.produto.getCodigoAuxiliar();
    }

    /**
     * Wraps each extra option in an anonymous adapter that reads the option on every call, so
     * later changes to the option show through. The option's codigo is exposed as the chave.
     * Returns a new empty list when there is no product or TMethods.isWithData finds no options.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        if (!TMethods.isNull(produto)
                && TMethods.isWithData(produto.getOutrasOpcoes())) {
            List<ModelOpDinamicasInterface> options = new LinkedList<>();
            for (ProdutoOpcoesOp produtoOp : produto.getOutrasOpcoes()) {
                ModelOpDinamicasInterface a = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return produtoOp.getValor();
                    }
                    @Override
                    public String getChave() {
                        return produtoOp.getCodigo();
                    }
                    @Override
                    public String getObservacao() {
                        return produtoOp.getObservacao();
                    }
                    @Override
                    public Long getIdentificador() {
                        return produtoOp.getIdentificador();
                    }
                };
                options.add(a);
            }
            return options;
        } else {
            return new LinkedList<>();
        }
    }

    /**
     * Computes how many units fit by weight and by volume and returns the larger count. A
     * dimension whose unit value ToolMethods.isWithData rejects counts as 0.0. For example,
     * capacidadePeso 100 with pesoUnitario 4 gives 25, and capacidadeVolume 2 with volume 0.1
     * gives 20, so the result is 25. A capacity must be non-null when its matching unit value is
     * set.
     */
    public Double getQuantidadeMax(
            Produto prod,
            Double capacidadePeso,
            Double capacidadeVolume
    ) {
        double n1 = 0.0;
        double n2 = 0.0;
        if (ToolMethods.isWithData(prod.getPesoUnitario())) {
            n1 = capacidadePeso / prod.getPesoUnitario();
        }
        if (ToolMethods.isWithData(prod.getVolume())) {
            n2 = capacidadeVolume / prod.getVolume();
        }
        return (n1 > n2) ? n1 : n2;
    }
}
