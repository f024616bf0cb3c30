/*
 * Keeps the NFCeEncerranteAbastecimento records of a closed control consistent, so that each bico
 * ends up with both an ABERTO and a FECHADO record. analiseGerarEncerrantes loads the control's
 * records and moves their timestamps to 06:00 or 20:00 of the opening day. It then groups the
 * records by bico. A bico with both statuses has its zero fields filled from neighbouring records
 * found by the DAO. A bico missing a status gets a generated counterpart. Changed and new records
 * are written back through saveOrUpdate during the analysis.
 */
package com.fenrevio.basementorservice.service.impl.nfceencerranteabastecimento;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementor.model.vo.BicoBombaCombustivel;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCeEncerranteAbastecimento;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeEncerranteAbastecimentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTONFCeControleCaixaConverter;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeEncerranteAbastecimentoImpl
        extends ServiceGenericEntityImpl<NFCeEncerranteAbastecimento, Long, DaoNFCeEncerranteAbastecimentoImpl> {

    @Autowired
    private DTONFCeControleCaixaConverter controleCaixaConverter;

    @Autowired
    public ServiceNFCeEncerranteAbastecimentoImpl(DaoNFCeEncerranteAbastecimentoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public DaoNFCeEncerranteAbastecimentoImpl getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        builder.addDTOConverter(controleCaixaConverter);
    }

    public List<NFCeEncerranteAbastecimento> findEncerrantesAbastecimentoByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        return getDao().findEncerrantesAbastecimentoByControleCaixa(nfceControleCaixa);
    }

    public List<NFCeEncerranteAbastecimento> analiseGerarEncerrantes(NFCeControleCaixa nfceControleCaixa) {
        // A control without a closing date returns null rather than an empty list, so callers must
        // check for null.
        if (isNull(nfceControleCaixa.getDataFechamento())) {
            return null;
        }
        List<NFCeEncerranteAbastecimento> list = findEncerrantesAbastecimentoByControleCaixa(nfceControleCaixa);
        // The dates are corrected on the same objects held in list. The grouping below and the
        // generated records therefore work from the corrected timestamps.
        redefinirDatasEncerrantes(nfceControleCaixa, list);
        List<BicoBombaCombustivel> listBicos = new ArrayList<>();
        List<NFCeEncerranteAbastecimento> novosEncerrantes = new ArrayList<>();
        for (NFCeEncerranteAbastecimento n : list) {
            BicoBombaCombustivel b = n.getBico();
            // Each bico is handled once: contains uses equals, while the filter below uses
            // isEquals. The group always holds at least the current record.
            if (!listBicos.contains(b)) {
                listBicos.add(b);
                Boolean statusAberto = false;
                Boolean statusFechado = false;
                List<NFCeEncerranteAbastecimento> listPar = list.stream().filter(aux -> isEquals(aux.getBico(), b)).collect(Collectors.toList());
                for (NFCeEncerranteAbastecimento e : listPar) {
                    if (isEquals(e.getStatus(), EnumConstAbertoFechado.ABERTO.getValue())) {
                        statusAberto = true;
                    }
                    if (isEquals(e.getStatus(), EnumConstAbertoFechado.FECHADO.getValue())) {
                        statusFechado = true;
                    }
                }
                // When both statuses exist, nothing is generated. Only records whose quantidade or
                // valor is 0 are filled in, and the whole group is saved if any of them changed.
                if (statusAberto && statusFechado) {
                    if (statusAberto && statusFechado) {
                        boolean achou = false;
                        for (NFCeEncerranteAbastecimento e : listPar) {
                            if (e.getQuantidade() == 0 || e.getValor() == 0) {
                                // The call comes before ||, so every zero record is updated even
                                // after achou has become true.
                                achou = atualizarEncerrante(e) || achou;
                            }
                        }
                        if (achou) {
                            getDao().saveOrUpdate(listPar);
                        }
                    }
                } else {
                    // With only one status present, or neither ABERTO nor FECHADO, the group's
                    // first record is used to build a single counterpart. Example: a bico with
                    // only an ABERTO record gets a FECHADO at 20:00 of that record's day.
                    NFCeEncerranteAbastecimento newEncerrante = gerarNovoEncerranete(listPar);
                    novosEncerrantes.add(newEncerrante);
                }
            }
        }
        if (!novosEncerrantes.isEmpty()) {
            // New records are saved in one batch after the loop. The objects returned by the DAO,
            // not the unsaved ones, are appended to the result.
            list.addAll(getDao().saveOrUpdate(novosEncerrantes));
        }
        return list;
    }

    /**
     * Copies bico and control from the first reading. An ABERTO source yields a FECHADO at 20:00
     * with the following reading's values. Any other status yields an ABERTO at 06:00 with the
     * preceding reading's values. Without such a reading, the first reading's own values are used.
     */
    private NFCeEncerranteAbastecimento gerarNovoEncerranete(List<NFCeEncerranteAbastecimento> listPar) {
        // get(0) always finds an element, because the group includes the record whose bico started
        // it.
        NFCeEncerranteAbastecimento n = listPar.get(0);
        NFCeEncerranteAbastecimento newEnc = new NFCeEncerranteAbastecimento();
        newEnc.setBico(n.getBico());
        newEnc.setControleCaixa(n.getControleCaixa());
        newEnc.setSerialForSinc("");
        if (isEquals(n.getStatus(), EnumConstAbertoFechado.ABERTO.getValue())) {
            NFCeEncerranteAbastecimento posterior = findEncerramentoPosterior(n);
            if (posterior == null) {
                posterior = n;
            }
            newEnc.setStatus(EnumConstAbertoFechado.FECHADO.getValue());
            Date dataHorafechamento = ToolDate.colocarHorasEmData(n.getDataEncerramento(), 20, 0, 0);
            newEnc.setDataEncerramento(dataHorafechamento);
            newEnc.setValor(posterior.getValor());
            newEnc.setQuantidade(posterior.getQuantidade());
        } else {
            NFCeEncerranteAbastecimento anterior = findEncerramentoAnterior(n);
            if (anterior == null) {
                anterior = n;
            }
            newEnc.setStatus(EnumConstAbertoFechado.ABERTO.getValue());
            Date dataHoraAbertura = ToolDate.colocarHorasEmData(n.getDataEncerramento(), 6, 0, 0);
            newEnc.setDataEncerramento(dataHoraAbertura);
            newEnc.setValor(anterior.getValor());
            newEnc.setQuantidade(anterior.getQuantidade());
        }
        return newEnc;
    }

    /**
     * Fills n in place from a neighbouring record fetched by the DAO: an ABERTO record copies from
     * the record before it, and any other status copies from the record after it. A field is
     * copied only when the source value is above 0. Example: a neighbour with valor 80 and
     * quantidade 0 updates valor alone. Returns true when at least one field changed; nothing is
     * saved here.
     */
    private Boolean atualizarEncerrante(NFCeEncerranteAbastecimento n) {
        boolean atualizou = false;
        if (isEquals(n.getStatus(), EnumConstAbertoFechado.ABERTO.getValue())) {
            //Buscar ultimo registro para pegar os valores finais
            NFCeEncerranteAbastecimento anterior = findEncerramentoAnterior(n);
            if (anterior != null && anterior.getValor() > 0) {
                n.setValor(anterior.getValor());
                atualizou = true;
            }
            if (anterior != null && anterior.getQuantidade() > 0) {
                n.setQuantidade(anterior.getQuantidade());
                atualizou = true;
            }
        } else {
            //Buscar primeiro registro para pegar os valores iniciais
            NFCeEncerranteAbastecimento posterior = findEncerramentoPosterior(n);
            if (posterior != null && posterior.getValor() > 0) {
                n.setValor(posterior.getValor());
                atualizou = true;
            }
            if (posterior != null && posterior.getQuantidade() > 0) {
                n.setQuantidade(posterior.getQuantidade());
                atualizou = true;
            }
        }
        return atualizou;
    }

    /**
     * Thin wrappers over the DAO; callers treat a null result as no neighbouring record.
     */
    private NFCeEncerranteAbastecimento findEncerramentoPosterior(NFCeEncerranteAbastecimento n) {
        return getDao().findEncerramentoPosterior(n);
    }

    private NFCeEncerranteAbastecimento findEncerramentoAnterior(NFCeEncerranteAbastecimento n) {
        return getDao().findEncerramentoAnterior(n);
    }

    /**
     * Restamps every record onto the opening day: FECHADO records go to 20:00 and any other status
     * to 06:00. The comparison is against the opening date at midnight, so a record already at
     * 06:00 or 20:00 still differs and is rewritten. Example: an opening at 14:35 gives midnight
     * of that day, and a FECHADO record stamped the next day at 19:10 becomes 20:00 of the opening
     * day.
     */
    private void redefinirDatasEncerrantes(NFCeControleCaixa nfceControleCaixa, List<NFCeEncerranteAbastecimento> encerrantes) {
        Date dataAbertura = ToolDate.dataSemHora(nfceControleCaixa.getDataAbertura());
        Boolean atualiza = false;
        for (NFCeEncerranteAbastecimento e : encerrantes) {
            if (!ToolMethods.isEquals(e.getDataEncerramento(), dataAbertura)) {
                if (ToolMethods.isEquals(e.getStatus(), EnumConstAbertoFechado.FECHADO.getValue())) {
                    e.setDataEncerramento(ToolDate.colocarHorasEmData(dataAbertura, 20, 0, 0));
                } else {
                    e.setDataEncerramento(ToolDate.colocarHorasEmData(dataAbertura, 6, 0, 0));
                }
                atualiza = true;
            }
        }
        // All records are saved together, and only when at least one date differed.
        if (atualiza) {
            getDao().saveOrUpdate(encerrantes);
        }
    }
}
