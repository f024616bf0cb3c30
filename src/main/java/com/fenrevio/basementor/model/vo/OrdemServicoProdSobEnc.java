/*
 * A JPA entity for a production order tied lazily to a ComunicadoProducao, a GradeCor and a
 * company. It holds planned and actual closing dates, a planned start and order notes, and owns
 * SubdivisaoOSProdSobEnc rows that are saved with it and deleted with it or when dropped from the
 * list.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OrdemServicoProdSobEnc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Unlike the codes of OrdemServico and OrdemServicoProdLinhaProd, this code has no generator,
     * so it is stored exactly as set, null included.
     */
    private Long codigo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMUNICADO_PRODUCAO")
    private ComunicadoProducao comunicadoProducao;
    private Date dataFechamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    private String observacoesPedidos;
    @OneToMany(mappedBy = "ordemServicoProdSobEnc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SubdivisaoOSProdSobEnc> subDivisoesOS = new ArrayList<>();
    private Date dataPrevFechamento;
    private Date dataPrevInicio;
}
