/*
 * Detects schedule conflicts for the executants of a service-order closing and reports them as one
 * validation exception. Conflicts come from two sources. The first is overlaps between entries for
 * the same person in the submitted list. The second is closings that the owning service's lookup
 * returns for an executant. Each conflict is a raw HashMap with an "executante" entry and a
 * "fechamento" entry, and "fechamento" is null for in-list overlaps. The public validate methods
 * turn each map into a text block with the closing id (or "novo"), the person's name and the
 * interval formatted as dd/MM/yyyy-HH:mm.
 */
package com.fenrevio.basementorservice.service.impl.fechamentoordemservico;

import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AuxValidarExecOutrasOS {

    /**
     * The closing service, which passes itself in and answers the per-executant lookup.
     */
    final ServiceFechamentoOrdemServicoImpl serviceFechamentoOrdemServico;

    public AuxValidarExecOutrasOS(ServiceFechamentoOrdemServicoImpl serviceFechamentoOrdemServico) {
        this.serviceFechamentoOrdemServico = serviceFechamentoOrdemServico;
    }

    /**
     * Runs both the in-list check and the lookup check, then throws once with every conflict
     * concatenated; an empty result returns normally. A person flagged by both checks gives two
     * blocks: one "novo" and one with the found closing's id.
     */
    public void validaExecutantesOutrasOS(List<Executante> executantes, Long idFechamentoOrdemServico) throws ExceptionValidacaoDados {
        List<HashMap> listaInvalida = validaExecutanteEmOutrasOS(executantes, idFechamentoOrdemServico);
        if ((listaInvalida != null) && (!listaInvalida.isEmpty())) {
            String horarios = "";
            for (HashMap hashMap : listaInvalida) {
                FechamentoOrdemServico fechamento = (FechamentoOrdemServico) hashMap.get("fechamento");
                Executante executante = (Executante) hashMap.get("executante");
                // A null fechamento marks an in-list overlap and prints "novo"; each timestamp is
                // rebuilt as a Date from its millisecond value before formatting.
                horarios += "\n-Fechamento "
                        + ((fechamento != null && fechamento.getIdentificador() != null) ? "Id. " + fechamento.getIdentificador() : "novo")
                        + "\nExecutante " + executante.getPessoa().getNome() + "\nHor\u00e1rio: "
                        + ToolDate.dateToStr(new Date(executante.getDataHoraInicio().getTime()), "dd/MM/yyyy-HH:mm")
                        + " - " + ToolDate.dateToStr(new Date(executante.getDataHoraFinal().getTime()), "dd/MM/yyyy-HH:mm") + "\n";
            }
            throw new ExceptionValidacaoDados("E.ERP.0742.001", horarios);
        }
    }

    public void validaExecutanteOutrasOS(Executante executante, Long idFechamentoOrdemServico) throws ExceptionValidacaoDados {
        // Checks only closings found by the lookup, not overlaps with other executants edited
        // alongside this one.
        HashMap conflitoHorarios = findExecutanteOcupadoEmOutraOS(executante, idFechamentoOrdemServico);
        if (conflitoHorarios != null) {
            FechamentoOrdemServico fechamento = (FechamentoOrdemServico) conflitoHorarios.get("fechamento");
            Executante exec = (Executante) conflitoHorarios.get("executante");
            String horarios = "\n-Fechamento "
                    + ((fechamento.getIdentificador() != null) ? "Id. " + fechamento.getIdentificador() : "novo")
                    + "\nExecutante " + exec.getPessoa().getNome() + "\nHor\u00e1rio: "
                    + ToolDate.dateToStr(new Date(exec.getDataHoraInicio().getTime()), "dd/MM/yyyy-HH:mm")
                    + " - " + ToolDate.dateToStr(new Date(exec.getDataHoraFinal().getTime()), "dd/MM/yyyy-HH:mm") + "\n";
            throw new ExceptionValidacaoDados("E.ERP.0742.001", horarios);
        }
    }

    /**
     * Visits every ordered pair of distinct entries for the same person, and flags executante1
     * when its start or end falls in executante2's interval per ToolDate.dateBetween. Since both
     * orders are visited, containment is caught too. Example: A 08:00-10:00 and B 09:00-11:00 for
     * one person; A's end lies in B and B's start lies in A, so both are flagged.
     */
    private List<HashMap> validaExecutanteEmOutrasOS(List<Executante> executantes, Long idFechamentoOrdemServico) {
        List<HashMap> toReturn = new ArrayList<>();
        // One executant cannot overlap another entry, so the pair scan is skipped, but the lookup
        // below still runs.
        if (executantes.size() > 1) {
            for (Executante executante1 : executantes) {
                for (Executante executante2 : executantes) {
                    if (!executante1.equals(executante2) && (executante1.getPessoa().equals(executante2.getPessoa())
                            && (ToolDate.dateBetween(executante1.getDataHoraInicio(), executante2.getDataHoraInicio(), executante2.getDataHoraFinal())
                            || (ToolDate.dateBetween(executante1.getDataHoraFinal(), executante2.getDataHoraInicio(), executante2.getDataHoraFinal()))))) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("executante", executante1);
                        hashMap.put("fechamento", null);
                        // HashMap equality compares entries, so an executant overlapping several
                        // others is listed once.
                        if (!toReturn.contains(hashMap)) {
                            toReturn.add(hashMap);
                        }
                    }
                }
            }
        }
        toReturn.addAll(findExecutanteOcupadoEmOutraOS(executantes, idFechamentoOrdemServico));
        return toReturn;
    }

    public List<HashMap> findExecutanteOcupadoEmOutraOS(List<Executante> executantes, Long idFechamentoOrdemServico) {
        List<HashMap> hashsToReturn = new ArrayList<>();
        for (Executante executante : executantes) {
            HashMap hash = findExecutanteOcupadoEmOutraOS(executante, idFechamentoOrdemServico);
            if (hash != null) {
                hashsToReturn.add(hash);
            }
        }
        return hashsToReturn;
    }

    public HashMap findExecutanteOcupadoEmOutraOS(Executante executante, Long idFechamentoOrdemServico) {
        // Only the first closing returned is reported; a null or empty result means no conflict
        // and gives null.
        List<FechamentoOrdemServico> listFecham = serviceFechamentoOrdemServico.findFechamentoOSporExecutanteOcupado(executante, idFechamentoOrdemServico);
        if (listFecham != null && !listFecham.isEmpty()) {
            Iterator iterator = listFecham.iterator();
            if (iterator.hasNext()) {
                FechamentoOrdemServico f = (FechamentoOrdemServico) iterator.next();
                HashMap hash = new HashMap();
                hash.put("fechamento", f);
                hash.put("executante", executante);
                return hash;
            }
        }
        return null;
    }
}
