/*
 * Stores one package used in a shipment: its packaging type, number, gross and net weight, volume
 * and used volume, and who checked it and when. It owns ItemEmbalagemExpedicao rows that point
 * back through embalagemExpedicao. It is linked to its Expedicao through ID_EXPEDICAO.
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
public class EmbalagemExpedicao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataConferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMBALAGEM")
    private Embalagem embalagem;
    private String embalagemProdOS;
    /**
     * Cascade ALL with orphan removal means items follow this package on save and delete. Removing
     * an item from the list deletes its row.
     */
    @OneToMany(mappedBy = "embalagemExpedicao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemEmbalagemExpedicao> itemEmbalagemExpedicao = new ArrayList<>();
    private Short lacraEmbalagem;
    private Integer nrEmbalagem;
    private Short opcaoCaixa;
    private Double pesoBruto;
    private Double pesoLiquido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    /**
     * volume and volumeUtilizado are stored independently. Nothing here keeps the used volume
     * within the total.
     */
    private Double volume;
    private Double volumeUtilizado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EXPEDICAO")
    private Expedicao expedicao;

    public EmbalagemExpedicao() {
    }
}
