/*
 * Holds one production reading of a sub-order: quantities, stock center, lot, production and
 * defect type, formula and colour grade, and technical specifications. It is filled before the
 * report is generated, and the ItemComunicadoProducao created from it is stored back on it.
 * gerarRequisicaoLinhaProd reads that item back to attach requisitions.
 */
package com.fenrevio.basementorservice.components.comunicadoproducao.model;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.FichaTecItemComProducao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementor.model.vo.TiposDefeitos;

import java.util.List;

public class TempOSLinhaProducao {

    /**
     * A primitive, so it is 0 after the no-argument constructor. The same holds for
     * quantidadeReferencia and percentualCustoDesmanche.
     */
    private double quantidadeReal;
    private double quantidadeReferencia;
    private CentroEstoque centroEstoque;
    private LoteFabricacao loteFabricacao;
    /**
     * Together with gradeFormulaProduto, it must be set for gerarRequisicaoLinhaProd to create a
     * requisition for this entry. TempOSLinhaResultado.getQuantidadeTipoProducao requires it to be
     * non-null.
     */
    private TipoProducao tipoProducao;
    private TiposDefeitos tiposDefeitos;
    private GradeFormulaProduto gradeFormulaProduto;
    private GradeCor gradeCor;
    private List<FichaTecItemComProducao> especificacoes;
    /**
     * The full constructor does not take this field, so it stays null until the report item built
     * from this entry is stored here.
     */
    private ItemComunicadoProducao itemComunicadoGerado;
    private double percentualCustoDesmanche;

    public TempOSLinhaProducao() {
    }

    /**
     * Sets every field except itemComunicadoGerado. The specifications list is stored as the
     * reference passed in.
     */
    public TempOSLinhaProducao(
            double quantidadeReal, double quantidadeReferencia,
            CentroEstoque centroEstoque, LoteFabricacao loteFabricacao,
            TipoProducao tipoProducao,
            TiposDefeitos tiposDefeitos,
            GradeFormulaProduto gradeFormulaProduto,
            GradeCor gradeCor,
            List<FichaTecItemComProducao> especificacoes,
            double percentualCustoDesmanche) {
        this.quantidadeReal = quantidadeReal;
        this.quantidadeReferencia = quantidadeReferencia;
        this.centroEstoque = centroEstoque;
        this.loteFabricacao = loteFabricacao;
        this.tipoProducao = tipoProducao;
        this.tiposDefeitos = tiposDefeitos;
        this.gradeFormulaProduto = gradeFormulaProduto;
        this.gradeCor = gradeCor;
        this.especificacoes = especificacoes;
        this.percentualCustoDesmanche = percentualCustoDesmanche;
    }

    public double getQuantidadeReal() {
        return quantidadeReal;
    }

    /**
     * Takes a primitive, so a null Double argument, as at the single-reading overload, fails with
     * NullPointerException when unboxed.
     */
    public void setQuantidadeReal(double quantidadeReal) {
        this.quantidadeReal = quantidadeReal;
    }

    public double getQuantidadeReferencia() {
        return quantidadeReferencia;
    }

    public void setQuantidadeReferencia(double quantidadeReferencia) {
        this.quantidadeReferencia = quantidadeReferencia;
    }

    public CentroEstoque getCentroEstoque() {
        return centroEstoque;
    }

    public void setCentroEstoque(CentroEstoque centroEstoque) {
        this.centroEstoque = centroEstoque;
    }

    public LoteFabricacao getLoteFabricacao() {
        return loteFabricacao;
    }

    public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
        this.loteFabricacao = loteFabricacao;
    }

    public TipoProducao getTipoProducao() {
        return tipoProducao;
    }

    public void setTipoProducao(TipoProducao tipoProducao) {
        this.tipoProducao = tipoProducao;
    }

    public TiposDefeitos getTiposDefeitos() {
        return tiposDefeitos;
    }

    public void setTiposDefeitos(TiposDefeitos tiposDefeitos) {
        this.tiposDefeitos = tiposDefeitos;
    }

    public List<FichaTecItemComProducao> getEspecificacoes() {
        return especificacoes;
    }

    public void setEspecificacoes(List<FichaTecItemComProducao> especificacoes) {
        this.especificacoes = especificacoes;
    }

    public GradeFormulaProduto getGradeFormulaProduto() {
        return gradeFormulaProduto;
    }

    public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
        this.gradeFormulaProduto = gradeFormulaProduto;
    }

    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    public ItemComunicadoProducao getItemComunicadoGerado() {
        return itemComunicadoGerado;
    }

    public void setItemComunicadoGerado(ItemComunicadoProducao itemComunicadoGerado) {
        this.itemComunicadoGerado = itemComunicadoGerado;
    }

    public double getPercentualCustoDesmanche() {
        return percentualCustoDesmanche;
    }

    public void setPercentualCustoDesmanche(double percentualCustoDesmanche) {
        this.percentualCustoDesmanche = percentualCustoDesmanche;
    }

}
