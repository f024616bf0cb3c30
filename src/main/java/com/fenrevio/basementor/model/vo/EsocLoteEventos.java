/*
 * JPA entity that owns its EsocEvento rows, which link back through their esocLoteEventos field
 * and column ID_ESOC_LOTE_EVENTOS. Cascade ALL and orphanRemoval save and delete those rows
 * together with this record. It lazily references one TipoEventoEsocial and keeps a send
 * description and a protocol number as strings.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class EsocLoteEventos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricaoEnvio;
    @OneToMany(mappedBy = "esocLoteEventos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocEvento> eventos = new ArrayList<>();
    private String numeroProtEnvio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EVENTO_ESOCIAL")
    private TipoEventoEsocial tipoEvento;
}
