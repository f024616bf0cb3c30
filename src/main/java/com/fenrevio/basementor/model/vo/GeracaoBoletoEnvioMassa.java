/*
 * Persisted batch that groups Titulo rows for one CarteiraCobranca and one Empresa, with an
 * optional BorderoTitulos and a registration date. The titles are linked through a join table, so
 * one Titulo can sit in several batches, and taking a title off the list deletes only its link
 * row.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GeracaoBoletoEnvioMassa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    private CarteiraCobranca carteiraCobranca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Owning side of the join table GERACAO_BOLETO_ENV_MASSA_TIT; the list starts empty, so a new
     * batch has no titles instead of null.
     */
    @ManyToMany
    @JoinTable(name = "GERACAO_BOLETO_ENV_MASSA_TIT", joinColumns = @JoinColumn(name = "ID_GERACAO_BOLETO_ENVIO_MASSA"), inverseJoinColumns = @JoinColumn(name = "ID_TITULO"))
    private List<Titulo> listTitulo = new ArrayList<>();
    /**
     * Persist and merge cascade: saving the batch also saves a new BorderoTitulos placed here.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_BORDERO_TITULO")
    private BorderoTitulos borderoTitulo;
    private Date dataCadastro;

    /**
     * Required by JPA; every reference starts null and the title list empty.
     */
    public GeracaoBoletoEnvioMassa() {
    }
}
