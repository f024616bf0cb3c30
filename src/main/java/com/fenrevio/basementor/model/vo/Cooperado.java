/*
 * Persistent member record linked lazily to a Cliente and a TipoCooperado, holding INSS, RAT and
 * Senar rates each paired with an Integer type, a Short ativo value, a code and a registration
 * date. It owns two child lists, cartoesCooperados and logStatusCooperado, which cascade every
 * operation so they are saved and deleted together with the member.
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
public class Cooperado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaInss;
    private Double aliquotaRAT;
    private Double aliquotaSenar;
    /**
     * CartaoCooperado's cooperado field owns the join column, so a card added here must also
     * reference this member; dropping it from the list deletes it on flush.
     */
    @OneToMany(mappedBy = "cooperado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CartaoCooperado> cartoesCooperados = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE")
    private Cliente cliente;
    private Date dataCadastro;
    /**
     * Cascades the same way, so removing the member also removes its entire status log history.
     */
    @OneToMany(mappedBy = "cooperado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LogStatusCooperado> logStatusCooperado = new ArrayList<>();
    private Integer tipoInss;
    private Integer tipoRAT;
    private Integer tipoSenar;
    private Short ativo;
    private String codigoCooperado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_COOPERADO")
    private TipoCooperado tipoCooperado;

    /**
     * Public no-argument constructor, which JPA needs to instantiate the entity when loading rows.
     */
    public Cooperado() {
    }
}
