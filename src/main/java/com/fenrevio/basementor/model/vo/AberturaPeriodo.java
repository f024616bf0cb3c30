/*
 * Persists a payroll period opening with its start, end, payment and assessment dates, company and
 * calculation type, and owns its payroll movements, which are saved and deleted with it.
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
public class AberturaPeriodo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataFinal;
    private Date dataInicio;
    private Date dataPagamento;
    /**
     * Inverse side: a movement joins this list in the database only through its own
     * aberturaPeriodo field, and removing one from the list deletes it.
     */
    @OneToMany(mappedBy = "aberturaPeriodo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MovimentoFolha> movimentoFolha = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculo tipoCalculo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date periodoApuracao;

    /**
     * The period's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // Gives "null" for a period not yet persisted; a period with identifier 42 shows as "42".
        return String.valueOf(identificador);
    }
}
