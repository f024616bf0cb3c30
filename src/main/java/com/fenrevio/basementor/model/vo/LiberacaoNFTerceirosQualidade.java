/*
 * Entity, mapped to LIBERACAO_NF_TERC_QUALIDADE, for the quality check of a third-party invoice
 * release. It owns per-item quality records and holds a checked flag, the company and user, a
 * registration date, a release timestamp, and a link back to its LiberacaoNFTerceiros.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.sql.Timestamp;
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "LIBERACAO_NF_TERC_QUALIDADE")
@Getter
@Setter
public class LiberacaoNFTerceirosQualidade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short conferida;
    /**
     * Items point here through their liberacaoQualidade field. They are saved and deleted with
     * this record, and an item dropped from the list has its row deleted.
     */
    @OneToMany(mappedBy = "liberacaoQualidade", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemLiberacaoNFTerceirosQualidade> itensLiberacao = new ArrayList<>();
    /**
     * This column is separate from LiberacaoNFTerceiros.ID_LIBERACAO_QUALIDADE, and each side
     * writes its own key.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_LIBERACAO_NOTA")
    private LiberacaoNFTerceiros liberacaoNota;
    private Date dataCadastro;
    private Timestamp dataLiberacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public LiberacaoNFTerceirosQualidade() {
    }
}
