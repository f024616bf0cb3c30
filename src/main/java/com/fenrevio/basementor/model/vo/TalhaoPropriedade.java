/*
 * JPA entity tied to one UnidadeFatCliente, holding an area, a description, an active flag, a sync
 * code and two update dates.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TalhaoPropriedade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The area is kept as text and starts as "0", so a new instance has no null area until a
     * setter or a load replaces it.
     */
    private String area = "0";
    private Double ativo;
    private String codigoSincronizacao;
    private Date dataAtualizacao;
    private Date dataAtualizacaoSevTerc;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    private UnidadeFatCliente unidadeFatCliente;

    /**
     * No-arg constructor that JPA uses to instantiate rows read from the database.
     */
    public TalhaoPropriedade() {
    }
}
