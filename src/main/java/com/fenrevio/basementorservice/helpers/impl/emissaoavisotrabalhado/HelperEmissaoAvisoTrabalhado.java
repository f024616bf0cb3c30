/*
 * Computes notice-period dates on a DTOEmissaoAvisoTrabalhado held by the helper. build stores the
 * DTO, setDatasEmissaoAviso fills it in place starting from its issue date, and get returns it.
 * build must run first, because the date method dereferences the stored DTO.
 */
package com.fenrevio.basementorservice.helpers.impl.emissaoavisotrabalhado;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.EsocTipoAvisoPrevio;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.emissaoavisotrabalhado.web.DTOEmissaoAvisoTrabalhado;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperEmissaoAvisoTrabalhado extends BaseMethods implements AbstractHelper<DTOEmissaoAvisoTrabalhado> {

    private DTOEmissaoAvisoTrabalhado dto;

    @Override
    public DTOEmissaoAvisoTrabalhado get() {
        return dto;
    }

    @Override
    public HelperEmissaoAvisoTrabalhado build(DTOEmissaoAvisoTrabalhado data) {
        this.dto = data;
        return this;
    }

    public void setDatasEmissaoAviso(Colaborador colaborador, EsocTipoAvisoPrevio tipoAviso) {
        dto.setInicioAviso(ToolDate.nextDays(dto.getDataEmissaoAviso(), 1));
        // Type code "4" gets a fixed 30-day notice: the final date is the start plus 29 days, and
        // payment is the final date plus 9.
        if (isEquals(tipoAviso.getCodigo(), "4")) {
            dto.setFinalAviso(ToolDate.nextDays(dto.getInicioAviso(), 29));
            dto.setDiasAviso(30D);
            dto.setDataAfastamento(dto.getFinalAviso());
            dto.setDataPagamento(ToolDate.nextDays(dto.getFinalAviso(), 9));
        } else {
            dto.setFinalAviso(ToolDate.nextDays(dto.getInicioAviso(), 30));
            if (colaborador.getDataAdmissao() != null) {
                Integer diasAviso = getDiasAviso(dto.getFinalAviso(), colaborador, dto.getInicioAviso());
                // Days are capped at 90 and the final date at the start plus 89. For example, a
                // result of 38 gives 39 days ending at the start plus 38, while 92 gives 90 days
                // ending at the start plus 89.
                dto.setDiasAviso(diasAviso <= 89 ? diasAviso + 1.0 : 90D);
                dto.setFinalAviso(ToolDate.nextDays(dto.getInicioAviso(), Math.min(diasAviso, 89)));
            } else {
                dto.setDiasAviso(90D);
                dto.setFinalAviso(ToolDate.nextDays(dto.getInicioAviso(), 89D));
            }
            dto.setDataAfastamento(dto.getFinalAviso());
            dto.setDataPagamento(ToolDate.nextDays(dto.getFinalAviso(), 9));
        }
    }

    private Integer getDiasAviso(Date finalAviso, Colaborador colaborador, Date dataInicioAviso) {
        // Service is counted in 365-day blocks twice: first up to the provisional end, then up to
        // a start shifted by 3 days per block plus 30, so the added days can reach another block.
        // With three blocks both times, the result is 3*3+30-1 = 38.
        Integer diasDatas = ToolDate.dataDiff(colaborador.getDataAdmissao(), finalAviso) + 1;
        diasDatas = diasDatas / 365;
        dataInicioAviso = ToolDate.nextDays(dataInicioAviso, diasDatas * 3 + 30);

        Integer diasDatasNovaConf = ToolDate.dataDiff(colaborador.getDataAdmissao(), dataInicioAviso) + 1;
        diasDatasNovaConf = diasDatasNovaConf / 365;
        return diasDatasNovaConf * 3 + 30 - 1;
    }

}
