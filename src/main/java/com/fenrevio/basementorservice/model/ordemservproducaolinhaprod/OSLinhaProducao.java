/*
 * Carries one output line of a production order: real and reference quantities, where it goes
 * (stock center, lot, color grade, formula grade), its production and defect types, the
 * specification items and a disassembly cost percentage. Lombok's @Data generates the accessors,
 * equals, hashCode and toString. The quantities are boxed Doubles, so they are null when the
 * no-argument constructor is used. percentualCustoDesmanche is a primitive and defaults to 0.0.
 */
package com.fenrevio.basementorservice.model.ordemservproducaolinhaprod;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.FichaTecItemComProducao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementor.model.vo.TiposDefeitos;

import java.util.List;

import lombok.Data;

@Data
public class OSLinhaProducao {

    private Double quantidadeReal;
    private Double quantidadeReferencia;
    private CentroEstoque centroEstoque;
    private LoteFabricacao loteFabricacao;
    private TipoProducao tipoProducao;
    private TiposDefeitos tiposDefeitos;
    private GradeFormulaProduto gradeFormulaProduto;
    private GradeCor gradeCor;
    private List<FichaTecItemComProducao> especificacoes;
    private ItemComunicadoProducao itemComunicadoGerado;
    private double percentualCustoDesmanche;

    public OSLinhaProducao() {
    }

    /**
     * Takes the quantities as primitives and autoboxes them into the fields, so they are non-null
     * on this path. itemComunicadoGerado is not a parameter and remains null until its setter is
     * called. The especificacoes list is stored as passed.
     */
    public OSLinhaProducao(double quantidadeReal, double quantidadeReferencia, CentroEstoque centroEstoque, LoteFabricacao loteFabricacao, TipoProducao tipoProducao, TiposDefeitos tiposDefeitos, GradeFormulaProduto gradeFormulaProduto, GradeCor gradeCor, List<FichaTecItemComProducao> especificacoes, double percentualCustoDesmanche) {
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
}
