/*
 * Creates or updates a receivable title for each installment of every NFC-e payment whose status
 * is 1, building it with the inherited newTitulo. An installment is matched to a title generated
 * earlier through the shared sync serial, so running this again refreshes those titles instead of
 * building fresh ones. Each resulting title is linked back to its payment. Only titles without an
 * identifier are appended to the payment's list of generated titles.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementor.model.vo.NFCeTitulo;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Optional;

public class GerarTitulosNFCe extends BaseTitulo {

    public void criarTitulos(NFCe vo, OpcoesFinanceiras op, Pessoa pessoa, PlanoConta pc, CategoriaPessoa categoriaPessoa, NFCeOpcoes opNFCe) throws ExceptionTitulo {
        for (NFCePagamento pag : vo.getPagamentos()) {
            // Payments with any other status are skipped and get no titles.
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeTitulo t : pag.getTitulos()) {
                    short tipoPessoa = EnumConstPessoa.CLIENTE.getEnumId();
                    short tipoTitulo = 1;
                    short provisao = 1;
                    String obs = "NFCe: " + pessoa.toString();
                    Titulo base = null;
                    // A title already generated for the same installment is found by comparing
                    // sync serials. When there is no match, base stays null when it is handed to
                    // newTitulo.
                    Optional<Titulo> found = pag.getTitulosGerados().stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), t.getSerialForSinc())).findFirst();
                    if (found.isPresent()) {
                        base = found.get();
                    }
                    // The installment count is the size of this payment's installment list, so
                    // with 3 installments each title reads "n of 3". All four date arguments
                    // receive the installment's registration date.
                    base = newTitulo(base, pessoa, pc, tipoPessoa, tipoTitulo, provisao,
                            t.getDataVencimento(), obs, t.getDataCadastro(), t.getDataCadastro(),
                            t.getDataCadastro(), t.getDataCadastro(), vo.getEmpresa(), op, t.getNumeroParcela().shortValue(),
                            pag.getTitulos().size(), t.getValor().doubleValue(), 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                            t.getNfcePagamento().getMeioPagamento(), pag.getCondicoesPagamento(), vo.getClassificacaoCliente());
                    base.setSerialForSinc(t.getSerialForSinc());
                    base.setNfcePagamento(pag);
                    // An identifier of null or 0 marks a title that has not been persisted yet.
                    // Titles that have an identifier are not appended.
                    if (base.getIdentificador() == null || base.getIdentificador() == 0l) {
                        pag.getTitulosGerados().add(base);
                    }
                }
            }
        }
    }

}
