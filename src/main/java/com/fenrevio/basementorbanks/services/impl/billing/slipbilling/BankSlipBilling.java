package com.fenrevio.basementorbanks.services.impl.billing.slipbilling;

import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlip;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlipFile;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlipListAll;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipFileParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipListAllParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipListParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipUpdateParams;

public class BankSlipBilling {

    public BankSlipBilling() {
    }

    public ProcessResult<SlipParams, BankSlip> create(BankToken bankToken, SlipParams slipParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<SlipFileParams, BankSlipFile> getPDFSlip(BankToken bankToken, SlipFileParams slipFileParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<BankCredentials, BankToken> getToken(BankCredentials bankCredentials) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<SlipListParams, BankSlip> list(BankToken bankToken, SlipListParams slipListParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<SlipListAllParams, BankSlipListAll> listAll(BankToken bankToken, SlipListAllParams slipListAllParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<SlipUpdateParams, BankSlip> update(BankToken bankToken, SlipUpdateParams slipUpdateParams) {
        // DRAFT-BODY
        return null;
    }
}
