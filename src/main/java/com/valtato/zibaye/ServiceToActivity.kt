package com.valtato.zibaye

class ServiceToActivity {

    var sendMediCommand = "nothing"
    var data: Int? = null
    var currentPosition = 0
    var duration = 0
    var mediaStatusCmd = "nothing"

    constructor(sendMediCommand: String, data: Int){
        this.sendMediCommand = sendMediCommand
        this.data = data
    }

    /**
     * isDuration decides which field receives position; the other keeps its default of 0.
     */
    constructor(mediaStatusCmd: String, position: Int, isDuration: Boolean){
        this.mediaStatusCmd = mediaStatusCmd
        if (isDuration){
            this.duration = position
        }else this.currentPosition = position
    }
}
