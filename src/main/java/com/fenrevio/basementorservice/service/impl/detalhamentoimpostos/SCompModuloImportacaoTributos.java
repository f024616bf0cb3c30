/*
 * Builds a DTOImportacaoMIT from a DetalhamentoImpostos record, serialises it to JSON and writes
 * it to a temporary file. exportacaoMIT is the entry point: it fills the period and initial data
 * through getPeriodoApuracao and getDadosApuracao, which in turn calls getResponsavelAp. It then
 * splits the tax lines by DCTF tax type and converts each group with getDTODebitos. The helpers
 * only read from vo and return new DTOs, and each optional source field is null-checked before
 * use.
 */
package com.fenrevio.basementorservice.service.impl.detalhamentoimpostos;

import com.fenrevio.basementor.constants.enums.dctf.EnumConstTipoDCTF;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostos;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostosImp;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.detalhamentoimpostos.web.DTOImportacaoMIT;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SCompModuloImportacaoTributos extends ServiceGenericImpl {

    /**
     * Returns the temporary JSON file; the caller owns it and decides when to delete it.
     * ExceptionIO may come from creating or writing the file.
     */
    public File exportacaoMIT(DetalhamentoImpostos vo) throws ExceptionIO {
        DTOImportacaoMIT data = new DTOImportacaoMIT();
        data.setPeriodoApuracao(getPeriodoApuracao(vo));
        data.setDadosIniciais(getDadosApuracao(vo));

        DTOImportacaoMIT.DTOImportacaoMITDebitos debitos = new DTOImportacaoMIT.DTOImportacaoMITDebitos();
        // The debts block is set on data only when vo has tax lines, so with no lines the DTO
        // keeps whatever debts value it was constructed with. Each of the nine lists below is a
        // separate filter over the same lines, and a line whose type matches none of these
        // constants is silently left out of the export.
        if (isWithData(vo.getImpostos())) {

            //IRPJ
            List<DetalhamentoImpostosImp> irpj
                    = vo.getImpostos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImposto(), EnumConstTipoDCTF.IRPJ.getValue()))
                    .collect(Collectors.toList());

            //CSLL
            List<DetalhamentoImpostosImp> csll
                    = vo.getImpostos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImposto(), EnumConstTipoDCTF.CSLL.getValue()))
                    .collect(Collectors.toList());

            //IRRF
            List<DetalhamentoImpostosImp> irrf
                    = vo.getImpostos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImposto(), EnumConstTipoDCTF.IRRF.getValue()))
                    .collect(Collectors.toList());


            //IPI
            List<DetalhamentoImpostosImp> ipi
                    = vo.getImpostos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImposto(), EnumConstTipoDCTF.IPI.getValue()))
                    .collect(Collectors.toList());
            //IOF
            List<DetalhamentoImpostosImp> iof
                    = vo.getImpostos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImposto(), EnumConstTipoDCTF.IOF.getValue()))
                    .collect(Collectors.toList());
            //PIS/PASEP
            List<DetalhamentoImpostosImp> pis
                    = vo.getImpostos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImposto(), EnumConstTipoDCTF.PIS_PASEP.getValue()))
                    .collect(Collectors.toList());
            //COFINS
            List<DetalhamentoImpostosImp> cofins
                    = vo.getImpostos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImposto(), EnumConstTipoDCTF.COFINS.getValue()))
                    .collect(Collectors.toList());
            //Contribuições Diversas
            List<DetalhamentoImpostosImp> cide
                    = vo.getImpostos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImposto(), EnumConstTipoDCTF.CIDE.getValue()))
                    .collect(Collectors.toList());
            //Ret. Pagamento Unificado
            List<DetalhamentoImpostosImp> ret
                    = vo.getImpostos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImposto(), EnumConstTipoDCTF.RET.getValue()))
                    .collect(Collectors.toList());

            // Every category gets a wrapper even when its filtered list is empty, because
            // getDTODebitos returns an empty list rather than null.
            debitos.setIrpj(new DTOImportacaoMIT.DTOImportacaoMITListaDebitos(getDTODebitos(irpj)));
            debitos.setCsll(new DTOImportacaoMIT.DTOImportacaoMITListaDebitos(getDTODebitos(csll)));
            debitos.setIrrf(new DTOImportacaoMIT.DTOImportacaoMITListaDebitos(getDTODebitos(irrf)));
            debitos.setIpi(new DTOImportacaoMIT.DTOImportacaoMITListaDebitos(getDTODebitos(ipi)));
            debitos.setIof(new DTOImportacaoMIT.DTOImportacaoMITListaDebitos(getDTODebitos(iof)));
            debitos.setPisPasep(new DTOImportacaoMIT.DTOImportacaoMITListaDebitos(getDTODebitos(pis)));
            debitos.setCofins(new DTOImportacaoMIT.DTOImportacaoMITListaDebitos(getDTODebitos(cofins)));
            debitos.setContribuicoesDiversas(new DTOImportacaoMIT.DTOImportacaoMITListaDebitos(getDTODebitos(cide)));
            debitos.setRetPagamentoUnificado(new DTOImportacaoMIT.DTOImportacaoMITListaDebitos(getDTODebitos(ret)));

            data.setDebitos(debitos);
        }


        // The name combines the month and year from the period DTO; for example, month 3 and year
        // Y give "impostos_dctf_3_Y" before the temp-file suffix is added.
        String fileName = "impostos_dctf_" + data.getPeriodoApuracao().getMesApuracao() + "_" + data.getPeriodoApuracao().getAnoApuracao();
        File file = ToolFile.createTempFile(fileName, ".json");

        // The whole DTO is written in one call, so the file holds a single JSON document.
        ToolFile.writeStringInFile(file, ToolJson.toJson(data));

        return file;
    }

    /**
     * Period fields are left unset when vo has no period date.
     */
    public DTOImportacaoMIT.DTOImportacaoMITPeriodoApuracao getPeriodoApuracao(DetalhamentoImpostos vo) {
        DTOImportacaoMIT.DTOImportacaoMITPeriodoApuracao periodo = new DTOImportacaoMIT.DTOImportacaoMITPeriodoApuracao();
        if (isNotNull(vo.getPeriodo())) {
            periodo.setAnoApuracao(ToolDate.getYearFromDate(vo.getPeriodo()));
            // The value from ToolDate.getMonthFromDate is shifted up by one before storing, so a
            // returned 0 is written as month 1.
            periodo.setMesApuracao(ToolDate.getMonthFromDate(vo.getPeriodo()) + 1);
        }
        return periodo;
    }

    /**
     * Each code is copied only when its source object exists and its code text parses as an
     * integer. This keeps Integer.valueOf from throwing on blank or non-numeric codes; such codes
     * are skipped and the field stays unset.
     */
    public DTOImportacaoMIT.DTOImportacaoMITDadosIniciais getDadosApuracao(DetalhamentoImpostos vo) {
        DTOImportacaoMIT.DTOImportacaoMITDadosIniciais dados = new DTOImportacaoMIT.DTOImportacaoMITDadosIniciais();
        if (isNotNull(vo.getQualificacaoPj()) && ToolString.isAIntegerNumber(vo.getQualificacaoPj().getCodigo())) {
            dados.setQualificacaoPj(Integer.valueOf(vo.getQualificacaoPj().getCodigo()));
        }
        if (isNotNull(vo.getRegimePisCofins()) && ToolString.isAIntegerNumber(vo.getRegimePisCofins().getCodigo())) {
            dados.setRegimePisCofins(Integer.valueOf(vo.getRegimePisCofins().getCodigo()));
        }
        if (isNotNull(vo.getTributacaoLucro()) && ToolString.isAIntegerNumber(vo.getTributacaoLucro().getCodigo())) {
            dados.setTributacaoLucro(Integer.valueOf(vo.getTributacaoLucro().getCodigo()));
        }
        if (isNotNull(vo.getVariacoesMonetarias()) && ToolString.isAIntegerNumber(vo.getVariacoesMonetarias().getCodigo())) {
            dados.setVariacoesMonetarias(Integer.valueOf(vo.getVariacoesMonetarias().getCodigo()));
        }
        dados.setResponsavelApuracao(getResponsavelAp(vo));
        return dados;
    }

    /**
     * Gathers the responsible person's identification, professional registration and phone. Person
     * data come from the complement of vo.getPessoa(), which is read without a null check once the
     * person exists.
     */
    public DTOImportacaoMIT.DTOImportacaoMITResponsavelAp getResponsavelAp(DetalhamentoImpostos vo) {
        DTOImportacaoMIT.DTOImportacaoMITResponsavelAp responsavel = new DTOImportacaoMIT.DTOImportacaoMITResponsavelAp();
        if (TMethods.isNotNull(vo.getPessoa())) {
            responsavel.setCpfResponsavel(vo.getPessoa().getComplemento().getCnpj());
            responsavel.setEmailResponsavel(vo.getPessoa().getComplemento().getEmailPrincipal());
        }

        // The registration number is always copied, even if null, while the state abbreviation is
        // set only when a state is present.
        DTOImportacaoMIT.DTOImportacaoMITRegistroCrc registro = new DTOImportacaoMIT.DTOImportacaoMITRegistroCrc();
        registro.setNumRegistro(vo.getRegistroCRC());
        if (TMethods.isNotNull(vo.getUfExpedicaoCrc())) {
            registro.setUfRegistro(vo.getUfExpedicaoCrc().getSigla());
        }
        responsavel.setRegistroCrc(registro);

        DTOImportacaoMIT.DTOImportacaoMITTelResponsavel telResponsavel = new DTOImportacaoMIT.DTOImportacaoMITTelResponsavel();
        // Prefers the first landline and falls back to the first mobile number only when the
        // landline has no data.
        String telefone = null;
        if (TMethods.isNotNull(vo.getPessoa())) {
            telefone = vo.getPessoa().getComplemento().getFone1();
            if (!TMethods.isStrWithData(telefone)) {
                telefone = vo.getPessoa().getComplemento().getCel1();
            }
        }
        // Splits the chosen number after two characters: "1133334444" gives DDD "11" and number
        // "33334444". A non-empty value shorter than two characters makes substring throw
        // StringIndexOutOfBoundsException.
        if (TMethods.isStrWithData(telefone)) {
            telResponsavel.setDdd(telefone.substring(0, 2));
            telResponsavel.setNumTelefone(telefone.substring(2, telefone.length()));
        }

        // The phone DTO is attached even when no number was found, so it is present but empty.
        responsavel.setTelResponsavel(telResponsavel);
        return responsavel;
    }

    /**
     * Converts tax lines one to one into debt DTOs in input order. A null or empty input yields an
     * empty, never null, list.
     */
    public List<DTOImportacaoMIT.DTOImportacaoMITDebito> getDTODebitos(List<DetalhamentoImpostosImp> impostos) {
        List<DTOImportacaoMIT.DTOImportacaoMITDebito> listaDebitos = new ArrayList<>();
        if (isWithData(impostos)) {
            for (DetalhamentoImpostosImp imp : impostos) {
                DTOImportacaoMIT.DTOImportacaoMITDebito dto = new DTOImportacaoMIT.DTOImportacaoMITDebito();
                dto.setCnpjEstabelecimento(imp.getCnpj());
                // The debt code is set only when a revenue code exists; the CNPJ, identifier and
                // amount are copied as they are.
                if (isNotNull(imp.getCodigoReceita())) {
                    dto.setCodigoDebito(imp.getCodigoReceita().getCodigo());
                }
                dto.setIdDebito(imp.getIdentificador());
                dto.setValorDebito(imp.getDebito());
                listaDebitos.add(dto);
            }
        }
        return listaDebitos;

    }

}
